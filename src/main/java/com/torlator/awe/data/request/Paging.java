/*
 * Mutable offset and limit pair: both fields have setters, and neither the constructor nor the
 * setters check the values, so negative numbers are kept as given.
 */
package com.torlator.awe.data.request;

/**
 * Offset and limit of one page of a list request.
 */
public class Paging {

    private int mOffset;
    private int mLimit;

    public Paging(int offset, int limit) {
        mOffset = offset;
        mLimit = limit;
    }

    public int getOffset() {
        return mOffset;
    }

    public void setOffset(int offset) {
        mOffset = offset;
    }

    public int getLimit() {
        return mLimit;
    }

    public void setLimit(int limit) {
        mLimit = limit;
    }

    @Override
    public String toString() {
        // For new Paging(20, 10) this gives Paging{offset=20, limit=10}.
        return "Paging{offset=" + mOffset + ", limit=" + mLimit + "}";
    }
}
