/*
 * Common builder state for every asset kind: an id and two timestamps, set through chainable
 * setters, with build left to each concrete subclass.
 */
package com.torlator.awe.data.entity.builder;

import com.torlator.awe.data.entity.asset.BaseAsset;

public abstract class BaseAssetBuilder<T extends BaseAsset> {

    private String mAssetID;

    private long mDateAdded;

    private long mExpirationDate;

    public String getAssetID() {
        return mAssetID;
    }

    public long getDateAdded() {
        return mDateAdded;
    }

    public long getExpirationDate() {
        return mExpirationDate;
    }

    /**
     * Setters return this typed as BaseAssetBuilder, so a chain that starts here loses subclass
     * setters unless the result is cast back.
     */
    public BaseAssetBuilder<T> setAssetID(String assetID) {
        mAssetID = assetID;
        return this;
    }

    public BaseAssetBuilder<T> setDateAdded(long dateAdded) {
        mDateAdded = dateAdded;
        return this;
    }

    public BaseAssetBuilder<T> setExpirationDate(long expirationDate) {
        mExpirationDate = expirationDate;
        return this;
    }

    public abstract T build();
}
