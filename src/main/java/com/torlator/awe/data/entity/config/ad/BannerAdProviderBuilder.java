/*
 * Abstract builder whose subclasses create a specific BannerAdProvider subtype through build().
 */
package com.torlator.awe.data.entity.config.ad;

public abstract class BannerAdProviderBuilder<T extends BannerAdProvider>
{
    public abstract T build();
}
