package com.torlator.awe.api.adapter;

/**
 * An optional apiAdapter that can return a default object if it is unable to
 * reconstruct from source
 */
public interface OptApiAdapter<S, T> extends ApiAdapter<S, T> {
    /**
     * Fallback value for when the source cannot be converted.
     */
    public T getDefault();
}
