/*
 * Gathers Freewheel settings through void setters. build then passes the builder to the
 * FreewheelAdProvider constructor, which copies each field through the getters. This class
 * implements VideoAdProviderBuilder instead of extending a base builder, so it carries only the
 * fields declared here.
 */
package com.torlator.awe.data.entity.config.ad.freewheel;

import com.torlator.awe.data.entity.config.ad.VideoAdProviderBuilder;

import java.util.Map;

public class FreewheelAdProviderBuilder implements VideoAdProviderBuilder<FreewheelAdProvider> {

    private String mServerUrl;
    private String mProfile;
    /**
     * The integer IDs default to 0 when never set. A provider built without them reports 0;
     * nothing signals that the value is missing.
     */
    private int mNetworkId;
    private int mSiteSectionNetworkId;
    private int mVideoAssetNetworkId;
    private String mLiveVideoAssetId;
    /**
     * Kept by reference, and passed uncopied to every provider that is built.
     */
    private Map<String,String> mSiteSectionCustomIds;

    public String getServerUrl() {
        return mServerUrl;
    }

    public void setServerUrl(String serverUrl) {
        mServerUrl = serverUrl;
    }

    public String getProfile() {
        return mProfile;
    }

    public void setProfile(String profile) {
        mProfile = profile;
    }

    public int getNetworkId() {
        return mNetworkId;
    }

    public void setNetworkId(int networkId) {
        mNetworkId = networkId;
    }

    public int getSiteSectionNetworkId() {
        return mSiteSectionNetworkId;
    }

    public void setSiteSectionNetworkId(int siteSectionNetworkId) {
        mSiteSectionNetworkId = siteSectionNetworkId;
    }

    public int getVideoAssetNetworkId() {
        return mVideoAssetNetworkId;
    }

    public void setVideoAssetNetworkId(int videoAssetNetworkId) {
        mVideoAssetNetworkId = videoAssetNetworkId;
    }

    public String getLiveVideoAssetId() {
        return mLiveVideoAssetId;
    }

    public void setLiveVideoAssetId(String liveVideoAssetId) {
        mLiveVideoAssetId = liveVideoAssetId;
    }

    public Map<String, String> getSiteSectionCustomIds() {
        return mSiteSectionCustomIds;
    }

    public void setSiteSectionCustomIds(Map<String, String> siteSectionCustomIds) {
        mSiteSectionCustomIds = siteSectionCustomIds;
    }

    @Override
    public FreewheelAdProvider build() {
        return new FreewheelAdProvider(this);
    }
}
