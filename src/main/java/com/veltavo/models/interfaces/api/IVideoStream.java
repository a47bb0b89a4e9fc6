package com.veltavo.models.interfaces.api;

/**
 * A video stream of the content.
 */
public interface IVideoStream {
}
