/*
 * Extends the base builder with the full feed configuration: channel name, network ID, slot
 * profile, feedback, brag settings, sponsors, update policies, TV rating policies and Chromecast
 * settings. build passes the builder to the FeedConfig constructor. The setters declared here
 * return ConfigBuilder for chaining. The three collection fields are created once and only
 * refilled, never replaced, so they are never null.
 */
package com.torlator.awe.data.entity.config.builder;

import com.torlator.awe.data.entity.Sponsor;
import com.torlator.awe.data.entity.config.BragSettings;
import com.torlator.awe.data.entity.config.ChromecastConfig;
import com.torlator.awe.data.entity.config.FeedConfig;
import com.torlator.awe.data.entity.config.Feedback;
import com.torlator.awe.data.entity.config.TvRatingPolicyList;
import com.torlator.awe.data.entity.config.UpdatePolicy;
import com.torlator.awe.data.entity.config.ad.BannerAdProvider;
import com.torlator.awe.data.entity.config.ad.VideoAdProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ConfigBuilder extends BaseConfigBuilder<FeedConfig, VideoAdProvider, BannerAdProvider> {

    private String mChannelName;
    private String mNetworkId;
    private String mSlotProfile;
    private Feedback mFeedback;
    private BragSettings mBragSettings;
    /**
     * These collections start empty, so a config built without calling their setters sees empty
     * collections rather than null.
     */
    private List<Sponsor> mSponsors = new ArrayList<>();
    private List<UpdatePolicy> mUpdatePolicies = new ArrayList<>();
    private TvRatingPolicyList mTvRatingPolicies = new TvRatingPolicyList();
    private ChromecastConfig mChromecastConfig;

    public String getChannelName() {
        return mChannelName;
    }

    public ConfigBuilder setChannelName(String channelName) {
        mChannelName = channelName;
        return this;
    }

    public String getNetworkId() {
        return mNetworkId;
    }

    public ConfigBuilder setNetworkId(String networkId) {
        mNetworkId = networkId;
        return this;
    }

    public String getSlotProfile() {
        return mSlotProfile;
    }

    public ConfigBuilder setSlotProfile(String slotProfile) {
        mSlotProfile = slotProfile;
        return this;
    }

    public BragSettings getBragSettings() {
        return mBragSettings;
    }

    public ConfigBuilder setBragSettings(BragSettings bragSettings) {
        mBragSettings = bragSettings;
        return this;
    }

    public Feedback getFeedback() {
        return mFeedback;
    }

    public ConfigBuilder setFeedback(Feedback feedback) {
        mFeedback = feedback;
        return this;
    }

    public List<Sponsor> getSponsors() {
        // Although read-only, this view keeps tracking later setSponsors calls, because the
        // underlying list instance never changes.
        return Collections.unmodifiableList(mSponsors);
    }

    public ConfigBuilder setSponsors(List<Sponsor> sponsors) {
        // Clears and then copies, so the builder keeps its own list and later changes to the
        // caller's list do not reach it. Passing null clears the old contents first and then
        // throws NullPointerException from addAll.
        mSponsors.clear();
        mSponsors.addAll(sponsors);
        return this;
    }

    public List<UpdatePolicy> getUpdatePolicies() {
        // Unlike getSponsors, this returns the live list, so callers can add or remove policies
        // directly and build will see the change.
        return mUpdatePolicies;
    }

    public ConfigBuilder setUpdatePolicies(List<UpdatePolicy> updates) {
        // Pass a separate list. The list from getUpdatePolicies is this same instance, and
        // clearing it first leaves nothing to copy.
        mUpdatePolicies.clear();
        mUpdatePolicies.addAll(updates);
        return this;
    }

    public TvRatingPolicyList getTvRatingPolicies() {
        // Returns the held instance itself, so changes made through it alter what build sees.
        return mTvRatingPolicies;
    }

    public ConfigBuilder setTvRatingPolicies(TvRatingPolicyList tvRatingPolicies) {
        // The existing instance is refilled rather than replaced, so a reference obtained earlier
        // from getTvRatingPolicies stays current.
        mTvRatingPolicies.clear();
        mTvRatingPolicies.addAll(tvRatingPolicies);
        return this;
    }

    public ChromecastConfig getChromecastConfig() {
        return mChromecastConfig;
    }

    public ConfigBuilder setChromecastConfig(ChromecastConfig chromecastConfig) {
        mChromecastConfig = chromecastConfig;
        return this;
    }
    
    @Override
    public FeedConfig build() {
        // Each call creates a new FeedConfig from the builder's current state, so the builder can
        // be edited and built again.
        return new FeedConfig(this);
    }
}
