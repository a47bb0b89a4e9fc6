/*
 * Holds the feed settings that every feed configuration shares: a base endpoint URL, maps of
 * endpoint paths and URLs, and one banner and one video ad provider. The constructor reads each
 * value from a builder once, and the getters return the stored references without copying them.
 * The class has no setters.
 */
package com.torlator.awe.data.entity.config;

import com.torlator.awe.data.EnumMap;
import com.torlator.awe.data.entity.config.ad.BannerAdProvider;
import com.torlator.awe.data.entity.config.ad.VideoAdProvider;
import com.torlator.awe.data.entity.config.builder.BaseConfigBuilder;

public class BaseFeedConfig<V extends VideoAdProvider, B extends BannerAdProvider>
{
    private String mBaseEndpointUrl;
    private EnumMap<EndpointPath, String> mEndpointPaths;
    private EnumMap<Url, String> mUrls;
    private B mBannerAdProvider;
    private V mVideoAdProvider;

    /**
     * The wildcard accepts any builder whose product is this config or a subtype of it with the
     * same V and B ad provider types.
     */
    public BaseFeedConfig(BaseConfigBuilder<? extends BaseFeedConfig<V, B>, V, B> builder)
    {
        mBaseEndpointUrl = builder.getBaseEndpointUrl();
        mEndpointPaths = builder.getEndpointPaths();
        mUrls = builder.getUrls();
        mBannerAdProvider = builder.getBannerAdProvider();
        mVideoAdProvider = builder.getVideoAdProvider();
    }

    public String getBaseEndpointUrl()
    {
        return mBaseEndpointUrl;
    }

    public EnumMap<EndpointPath, String> getEndpointPaths()
    {
        return mEndpointPaths;
    }

    public EnumMap<Url, String> getUrls()
    {
        return mUrls;
    }

    public V getVideoAdProvider()
    {
        return mVideoAdProvider;
    }

    public B getBannerAdProvider()
    {
        return mBannerAdProvider;
    }
}
