package com.veltavo.models.interfaces.api.streams;

/**
 * An ad of an ad break.
 */
public interface IAd {
}
