package com.torlator.aweref.navdrawer;

import com.google.common.base.Objects;

/**
 * This is the data object for an item in the navdrawer list.
 * <p/>
 * The container will store the resource ids for the item,
 * and the implementing should map the data accordingly
 */
public class NavDrawerItem {

    /**
     * Both ids stay 0 when the no-arg constructor is used, and there are no setters to change
     * them.
     */
    private int mTitleId;
    private int mIconId;

    /**
     * Constructor for the POJO
     *
     * @param titleStringId the string identifier for the item's title
     * @param iconId        the drawable identifier for the item's icon
     */
    public NavDrawerItem(int titleStringId, int iconId) {
        mTitleId = titleStringId;
        mIconId = iconId;
    }

    /**
     * Default constructor
     */
    public NavDrawerItem() {

    }

    /**
     * This returns the id of the title string
     *
     * @return the title id
     */
    public int getTitleId() {
        return mTitleId;
    }

    /**
     * Returns the id of the icon drawable
     *
     * @return the icon id
     */
    public int getIconId() {
        return mIconId;
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal items always share a hash.
        return Objects.hashCode(mTitleId, mIconId);
    }

    @Override
    public boolean equals(Object obj) {
        boolean rval = false;
        if (obj instanceof NavDrawerItem) {
            NavDrawerItem item = (NavDrawerItem) obj;
            // Items are equal only when both ids match; the same title with a different icon
            // counts as a different item.
            rval = getIconId() == item.mIconId && getTitleId() == item.getTitleId();
        }
        return rval;
    }
}
