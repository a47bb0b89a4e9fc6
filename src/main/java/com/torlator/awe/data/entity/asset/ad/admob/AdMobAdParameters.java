/*
 * AdMob ad parameters: a unit id fixed at construction, plus a set of ad sizes that callers add
 * one at a time and read back as a read-only view.
 */
package com.torlator.awe.data.entity.asset.ad.admob;

import com.torlator.awe.data.entity.asset.ad.AdParameters;
import com.torlator.awe.data.entity.asset.ad.AdParametersType;
import com.torlator.awe.data.entity.config.ad.admob.AdSize;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class AdMobAdParameters extends AdParameters {

    /**
     * The AdMob content unit id
     */
    private String mUnitId;

    /**
     * The AdMob selectable ad sizes to be used
     */
    private HashSet<AdSize> mAdSizes = new HashSet<>();

    public AdMobAdParameters(String unitId) {
        super(AdParametersType.ADMOB);
        mUnitId = unitId;
    }

    public String getUnitId() {
        return mUnitId;
    }

    public AdMobAdParameters addAdSize(AdSize adSize) {
        // A null size is dropped silently, and adding a size already present changes nothing
        // because the backing store is a HashSet.
        if (adSize != null) {
            mAdSizes.add(adSize);
        }
        return this;
    }

    public Set<AdSize> getAdSizes() {
        return Collections.unmodifiableSet(mAdSizes);
    }

}
