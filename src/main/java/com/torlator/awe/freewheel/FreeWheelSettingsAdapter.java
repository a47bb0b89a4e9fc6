/*
 * Mutable Settings bean: setters fill private fields, and an instance initializer supplies the
 * defaults, which are an admin URL, five ads per slot, one slot and AUTO assignment. Fields
 * without a default start as null or 0. useManualSlotAssignment and useAutoSlotAssignment both go
 * through isSlotAssignment, which compares against getSlotAssignment(). configure sends a
 * VideoConfiguration's own ID and duration back into its configure hook.
 */
package com.torlator.awe.freewheel;

public class FreeWheelSettingsAdapter implements FreeWheel.Settings
{
    private String mAdminURL;
    private String mServerURL;
    private String mProfileDescriptor;
    private String mSiteSectionID;

    private int    mNetworkID;
    private int    mSiteSectionNetworkID;
    private int    mVideoAssetNetworkID;
    private int    mMaxAdsPerSlot;
    /**
     * No setter exists in this class, so getSlotCount returns the initializer's 1 unless a
     * subclass overrides it.
     */
    private int    mSlotCount;

    /**
     * Must stay non-null, because isSlotAssignment calls equals on it.
     */
    private Assignment mSlotAssignment;

    @Override
    public int getNetworkID()
    {
        return mNetworkID;
    }

    @Override
    public String getAdminURL()
    {
        return mAdminURL;
    }

    @Override
    public String getServerURL()
    {
        return mServerURL;
    }

    @Override
    public String getProfileDescriptor()
    {
        return mProfileDescriptor;
    }

    @Override
    public String getSiteSectionID()
    {
        return mSiteSectionID;
    }

    @Override
    public int getMaxAdsPerSlot()
    {
        return mMaxAdsPerSlot;
    }

    @Override
    public int getSlotCount()
    {
        return mSlotCount;
    }

    @Override
    public Assignment getSlotAssignment()
    {
        return mSlotAssignment;
    }

    @Override
    public int getSiteSectionNetworkID()
    {
        return mSiteSectionNetworkID;
    }

    @Override
    public int getVideoAssetNetworkID()
    {
        return mVideoAssetNetworkID;
    }

    @Override
    public boolean useManualSlotAssignment()
    {
        return isSlotAssignment( Assignment.MANUAL );
    }

    @Override
    public boolean useAutoSlotAssignment()
    {
        return isSlotAssignment( Assignment.AUTO );
    }

    @Override
    public boolean isSlotAssignment(final Assignment slotAssignment)
    {
        // Uses getSlotAssignment() rather than the field, so a subclass override of that getter
        // also changes this result. With the default AUTO, useAutoSlotAssignment returns true and
        // useManualSlotAssignment returns false.
        return getSlotAssignment().equals(slotAssignment);
    }

    @Override
    public void configure(final FreeWheel.VideoConfiguration videoConfiguration)
    {
        // Round trip: the video's stored ID and duration go unchanged into its configure hook.
        videoConfiguration.configure(videoConfiguration.getID(), videoConfiguration.getDuration());
    }

    public void setNetworkID(int networkID)
    {
        mNetworkID = networkID;
    }

    public void setAdminURL(final String adminURL)
    {
        mAdminURL = adminURL;
    }

    public void setServerURL(String serverURL)
    {
        mServerURL = serverURL;
    }

    public void setProfileDescriptor(String descriptor)
    {
        mProfileDescriptor = descriptor;
    }

    public void setSiteSectionID(String siteID)
    {
        mSiteSectionID = siteID;
    }

    public void setMaxAdsPerSlot(int maxAds)
    {
        mMaxAdsPerSlot = maxAds;
    }

    public void setSlotAssignment(Assignment slotAssignment)
    {
        mSlotAssignment = slotAssignment;
    }

    public void setSiteSectionNetworkID(int siteSectionNetworkID)
    {
        mSiteSectionNetworkID = siteSectionNetworkID;
    }

    public void setVideoAssetNetworkID(int videoAssetNetworkID)
    {
        mVideoAssetNetworkID = videoAssetNetworkID;
    }

    {
        // Instance initializer: it runs before any constructor body and before subclass
        // initializers, so FreeWheelTestSettings can override these defaults by calling setters in
        // its own initializer.
        mAdminURL       = "http://adm.fwmrm.net/p/vitest-android/AdManager.fpk";
        mMaxAdsPerSlot  = 5;
        mSlotCount      = 1;
        mSlotAssignment = Assignment.AUTO;
    }
}
