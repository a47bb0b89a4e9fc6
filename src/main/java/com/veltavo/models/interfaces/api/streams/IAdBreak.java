package com.veltavo.models.interfaces.api.streams;

/**
 * An ad break of a stream.
 */
public interface IAdBreak {
}
