/*
 * Holds a provider's name, image set and tier, fixed when constructed, plus a display name that
 * may be set at any time; AdobePassMvpd extends it with an advertising key and error mappings.
 */
package com.torlator.awe.data.entity.mvpd;

import android.text.TextUtils;

/**
 * Base Mvpd object
 */
public class Mvpd implements java.io.Serializable {

    private String mName;
    /**
     * Null until setDisplayName is called; an empty value counts as unset when read.
     */
    private String mDisplayName;
    private MvpdImageSet mImages;
    private int mTier;

    public Mvpd(String name, MvpdImageSet mvpdImageSet, int tier) {
        mName = name;
        mImages = mvpdImageSet;
        mTier = tier;
    }

    public String getName() {
        return mName;
    }

    public MvpdImageSet getImages() {
        return mImages;
    }

    public int getTier() {
        return mTier;
    }

    public void setDisplayName(String name) {
        mDisplayName = name;
    }

    public String getDisplayName() {
        //fall back to mvpd name if displayName is null or empty
        if (TextUtils.isEmpty(mDisplayName)) {
            return mName;
        }
        return mDisplayName;
    }

}
