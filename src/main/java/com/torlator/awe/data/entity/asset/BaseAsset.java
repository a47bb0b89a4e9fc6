package com.torlator.awe.data.entity.asset;

import com.torlator.awe.data.entity.builder.BaseAssetBuilder;

/**
 * Common base for assets. The id, date added and expiration date are taken from the builder at
 * construction.
 */
public abstract class BaseAsset {
    private String mAssetID;
    private long mDateAdded;
    private long mExpirationDate;

    protected BaseAsset(BaseAssetBuilder builder) {
        mAssetID = builder.getAssetID();
        mDateAdded = builder.getDateAdded();
        mExpirationDate = builder.getExpirationDate();
    }

    public String getAssetId() {
        return mAssetID;
    }

    public long getDateAdded() {
        return mDateAdded;
    }

    public long getExpirationDate() {
        return mExpirationDate;
    }
}
