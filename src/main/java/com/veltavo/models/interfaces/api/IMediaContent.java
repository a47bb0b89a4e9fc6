package com.veltavo.models.interfaces.api;

/**
 * The content a stream plays.
 */
public interface IMediaContent {
}
