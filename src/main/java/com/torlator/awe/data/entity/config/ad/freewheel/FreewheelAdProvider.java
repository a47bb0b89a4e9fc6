/*
 * Holds the Freewheel video ad settings that the constructor reads once from a
 * FreewheelAdProviderBuilder: a server URL, a profile, three integer network IDs, a live asset ID
 * and a map of site-section custom IDs. The map is handed out directly rather than wrapped in a
 * read-only view.
 */
package com.torlator.awe.data.entity.config.ad.freewheel;

import com.torlator.awe.data.entity.config.ad.VideoAdProvider;

import java.util.Map;

public class FreewheelAdProvider extends VideoAdProvider {

    private String mServerUrl;
    private String mProfile;
    private int mNetworkId;
    private int mSiteSectionNetworkId;
    private int mVideoAssetNetworkId;
    private String mLiveVideoAssetId;
    private Map<String,String> mSiteSectionCustomIds;

    public FreewheelAdProvider(FreewheelAdProviderBuilder builder) {
        super(builder);
        mServerUrl = builder.getServerUrl();
        mProfile = builder.getProfile();
        mNetworkId = builder.getNetworkId();
        mSiteSectionNetworkId = builder.getSiteSectionNetworkId();
        mVideoAssetNetworkId = builder.getVideoAssetNetworkId();
        mLiveVideoAssetId = builder.getLiveVideoAssetId();
        mSiteSectionCustomIds = builder.getSiteSectionCustomIds();
    }

    public String getServerUrl() {
        return mServerUrl;
    }

    public String getProfile() {
        return mProfile;
    }

    public int getNetworkId() {
        return mNetworkId;
    }

    public int getSiteSectionNetworkId() {
        return mSiteSectionNetworkId;
    }

    public int getVideoAssetNetworkId() {
        return mVideoAssetNetworkId;
    }

    public String getLiveVideoAssetId() {
        return mLiveVideoAssetId;
    }

    public Map<String, String> getSiteSectionCustomIds() {
        // Returns the builder's map instance itself, which is null if it was never set. Edits made
        // through this reference or through the builder are seen by every holder.
        return mSiteSectionCustomIds;
    }
}
