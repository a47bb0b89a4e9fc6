/*
 * Produces loaders whose result is a FeedConfig, combining the context with a FeedConfigManager, a
 * config endpoint and a feed config API adapter stored at construction. Unlike the other callbacks
 * here, it passes a manager rather than a request object. Each onCreate returns a new
 * FeedConfigLoader over those shared instances.
 */
package com.torlator.awe.api.loader.callbacks;

import android.content.Context;
import android.os.Bundle;

import com.torlator.awe.api.adapter.FeedConfigApiAdapter;
import com.torlator.awe.api.endpoint.ConfigEndpoint;
import com.torlator.awe.api.loader.FeedConfigLoader;
import com.torlator.awe.config.feed.FeedConfigManager;
import com.torlator.awe.data.entity.config.FeedConfig;
import com.torlator.awe.loaderfw.AweLoaderCallbacks;

public abstract class FeedConfigLoaderCallbacks
        extends AweLoaderCallbacks<FeedConfigLoader, FeedConfig> {

    private Context mContext;
    private FeedConfigManager mFeedConfigManager;
    private ConfigEndpoint mEndpoint;
    private FeedConfigApiAdapter mApiAdapter;

    public FeedConfigLoaderCallbacks(Context context, FeedConfigManager feedConfigManager,
            ConfigEndpoint endpoint, FeedConfigApiAdapter apiAdapter) {
        mContext = context;
        mFeedConfigManager = feedConfigManager;
        mEndpoint = endpoint;
        mApiAdapter = apiAdapter;
    }

    @Override
    public FeedConfigLoader onCreate(int id, Bundle args) {
        // The id and args arguments go unused.
        return new FeedConfigLoader(mContext, mFeedConfigManager, mEndpoint, mApiAdapter);
    }

}
