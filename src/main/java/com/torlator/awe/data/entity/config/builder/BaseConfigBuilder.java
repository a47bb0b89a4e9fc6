/*
 * Holds the settings that feed configurations share: a base endpoint URL, maps of endpoint paths
 * and URLs, and one video and one banner ad provider. Each setter returns this, so calls can be
 * chained. Subclasses implement build to turn the collected values into a config of type T.
 */
package com.torlator.awe.data.entity.config.builder;

import com.torlator.awe.data.EnumMap;
import com.torlator.awe.data.entity.config.BaseFeedConfig;
import com.torlator.awe.data.entity.config.EndpointPath;
import com.torlator.awe.data.entity.config.Url;
import com.torlator.awe.data.entity.config.ad.BannerAdProvider;
import com.torlator.awe.data.entity.config.ad.VideoAdProvider;

/**
 * T is tied to its video provider V and banner provider B, so the two provider setters accept only
 * the types that match the config being built.
 */
public abstract class BaseConfigBuilder<T extends BaseFeedConfig<V,B>, V extends VideoAdProvider, B extends BannerAdProvider> {

    private String mBaseEndpointUrl;
    private EnumMap<EndpointPath, String> mEndpointPaths;
    private EnumMap<Url, String> mUrls;
    private V mVideoAdProvider;
    private B mBannerAdProvider;

    public String getBaseEndpointUrl() {
        return mBaseEndpointUrl;
    }

    /**
     * The return type is the base class. After this call, a chain can reach only base setters and
     * build, so subclass setters such as those in ConfigBuilder must come first or go in a
     * separate statement.
     */
    public BaseConfigBuilder<T,V,B> setBaseEndpointUrl(String baseServiceUrl) {
        mBaseEndpointUrl = baseServiceUrl;
        return this;
    }

    public EnumMap<EndpointPath, String> getEndpointPaths() {
        return mEndpointPaths;
    }

    /**
     * The map is stored by reference, so later edits by the caller are seen by any build that
     * happens afterward.
     */
    public BaseConfigBuilder<T,V,B> setEndpointPaths(EnumMap<EndpointPath, String> endpoints) {
        mEndpointPaths = endpoints;
        return this;
    }

    public EnumMap<Url, String> getUrls() {
        return mUrls;
    }

    public BaseConfigBuilder<T,V,B> setUrls(EnumMap<Url, String> urls) {
        mUrls = urls;
        return this;
    }

    public V getVideoAdProvider() {
        return mVideoAdProvider;
    }

    public BaseConfigBuilder<T,V,B> setVideoAdProvider(V adProvider) {
        mVideoAdProvider = adProvider;
        return this;
    }

    public B getBannerAdProvider() {
        return mBannerAdProvider;
    }

    public BaseConfigBuilder<T,V,B> setBannerAdProvider(B adProvider) {
        mBannerAdProvider = adProvider;
        return this;
    }

    /**
     * ConfigBuilder implements this by passing itself to the FeedConfig constructor.
     */
    public abstract T build();
}
