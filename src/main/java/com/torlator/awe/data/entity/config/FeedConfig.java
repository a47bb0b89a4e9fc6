/*
 * Adds feed-specific settings to the shared base: channel, network and slot profile strings,
 * prompt thresholds, feedback details, sponsor and update lists, TV rating policies and a
 * Chromecast config held in Maybe. The constructor pulls every value from one ConfigBuilder, after
 * the base constructor has taken its own part from the same builder. The getters return the stored
 * references. The object also records the wall-clock time at which it was built.
 */
package com.torlator.awe.data.entity.config;

import com.torlator.awe.data.Maybe;
import com.torlator.awe.data.entity.Sponsor;
import com.torlator.awe.data.entity.config.ad.BannerAdProvider;
import com.torlator.awe.data.entity.config.ad.VideoAdProvider;
import com.torlator.awe.data.entity.config.builder.ConfigBuilder;

import java.util.List;

public class FeedConfig extends BaseFeedConfig<VideoAdProvider, BannerAdProvider>
{
    private String mChannelName;
    private String mNetworkId;
    private String mSlotProfile;

    private BragSettings mBrag;
    private Feedback mFeedback;
    private List<Sponsor> mSponsors;
    private List<UpdatePolicy> mUpdates;
    private TvRatingPolicyList mTvRatingPolicies;
    private Maybe<ChromecastConfig, Void> mChromecastConfig;
    private long mLastRefresh;

    public FeedConfig(ConfigBuilder builder)
    {
        // The base constructor reads the endpoint URL, path and URL maps, and ad providers from
        // this same builder before any of the fields below are set.
        super(builder);
        mChannelName = builder.getChannelName();
        mNetworkId = builder.getNetworkId();
        mSlotProfile = builder.getSlotProfile();
        mBrag = builder.getBragSettings();
        mSponsors = builder.getSponsors();
        mUpdates = builder.getUpdatePolicies();
        mTvRatingPolicies = builder.getTvRatingPolicies();
        // Maybe.object wraps the builder's value, so callers reach the Chromecast config through
        // Maybe rather than as a plain reference.
        mChromecastConfig = Maybe.object(builder.getChromecastConfig());
        // The time is in milliseconds since the epoch and is taken when this object is
        // constructed, not when the builder was filled.
        mLastRefresh = System.currentTimeMillis();
        mFeedback = builder.getFeedback();
    }

    public String getChannelName()
    {
        return mChannelName;
    }

    public String getNetworkId()
    {
        return mNetworkId;
    }

    public String getSlotProfile()
    {
        return mSlotProfile;
    }

    public BragSettings getBrag()
    {
        return mBrag;
    }

    public Feedback getFeedback()
    {
        return mFeedback;
    }

    /**
     * Returns the list stored in mSponsors; the getter's name differs from the field's.
     */
    public List<Sponsor> getSplashSponsors()
    {
        return mSponsors;
    }

    public List<UpdatePolicy> getUpdates()
    {
        return mUpdates;
    }

    public TvRatingPolicyList getTvRatingPolicies()
    {
        return mTvRatingPolicies;
    }

    public Maybe<ChromecastConfig, Void> getChromecastConfig()
    {
        return mChromecastConfig;
    }

    public long getLastRefresh()
    {
        return mLastRefresh;
    }
}
