package com.veltavo.models.interfaces.api;

/**
 * Content that has images.
 */
public interface IImageContent {
}
