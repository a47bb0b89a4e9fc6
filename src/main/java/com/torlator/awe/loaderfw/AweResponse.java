package com.torlator.awe.loaderfw;

import com.torlator.awe.data.Maybe;

/**
 * Result a loader hands to its callbacks. The data is absent when nothing could be loaded or
 * parsed.
 *
 * @param <T> type of the loaded data
 */
public class AweResponse<T> implements Cloneable {

    private final T mData;

    public AweResponse(T data) {
        mData = data;
    }

    /**
     * Present when data was loaded.
     */
    public Maybe<T, Void> getData() {
        return Maybe.object(mData);
    }

    /**
     * Shallow copy: the clone refers to the same data object.
     */
    @Override
    @SuppressWarnings("unchecked")
    public AweResponse<T> clone() throws CloneNotSupportedException {
        return (AweResponse<T>) super.clone();
    }

    @Override
    public String toString() {
        return "AweResponse{data=" + mData + "}";
    }
}
