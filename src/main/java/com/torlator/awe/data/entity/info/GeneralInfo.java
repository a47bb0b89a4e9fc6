/*
 * Holds an asset's title, subtitle and description in final fields, so they cannot change after
 * construction.
 */
package com.torlator.awe.data.entity.info;

/**
 * Title, subtitle and description of an asset, stored as passed.
 */
public class GeneralInfo {

    private final String mTitle;
    private final String mSubtitle;
    private final String mDescription;

    /**
     * All three parameters are Strings, so swapped arguments still compile; the order is title,
     * subtitle, description.
     */
    public GeneralInfo(String title, String subtitle, String description) {
        mTitle = title;
        mSubtitle = subtitle;
        mDescription = description;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getSubtitle() {
        return mSubtitle;
    }

    public String getDescription() {
        return mDescription;
    }
}
