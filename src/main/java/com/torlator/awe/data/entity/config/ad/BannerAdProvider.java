/*
 * Base banner ad provider type whose protected constructor takes a builder.
 */
package com.torlator.awe.data.entity.config.ad;

public class BannerAdProvider {

    protected BannerAdProvider(BannerAdProviderBuilder builder)
    {

    }

}
