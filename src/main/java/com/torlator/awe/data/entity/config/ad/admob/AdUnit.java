/*
 * Pairs an ad unit ID template with a growable list of ad sizes. The ID may contain a show-name
 * placeholder that is filled in per show, and the sizes are exposed only as a read-only view.
 */
package com.torlator.awe.data.entity.config.ad.admob;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Ad units for AdMob
 */
public class AdUnit {

    private static final String EXP_SHOW_NAME = "#{SHOW_NAME}";
    private String mAdMobAdUnitId;
    private List<AdSize> mAdSizes = new ArrayList<>();

    public AdUnit(String adMobAdUnitId) {
        mAdMobAdUnitId = adMobAdUnitId;
    }

    public String getAdMobId() {
        return mAdMobAdUnitId;
    }

    public String getAdMobIdForShow(String showName) {
        // Returns a new string and leaves the stored ID unchanged. A null showName throws
        // NullPointerException from String.replace.
        return mAdMobAdUnitId.replace(EXP_SHOW_NAME, showName);
    }

    public void addAdSize(AdSize adSize) {
        mAdSizes.add(adSize);
    }

    public List<AdSize> getAdSizes() {
        return Collections.unmodifiableList(mAdSizes);
    }
}
