package com.veltavo.models.interfaces.api;

/**
 * Content that has an id.
 */
public interface IIdContainer {
}
