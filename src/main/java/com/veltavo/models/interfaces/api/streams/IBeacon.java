package com.veltavo.models.interfaces.api.streams;

/**
 * A tracking beacon of an ad or a break.
 */
public interface IBeacon {
}
