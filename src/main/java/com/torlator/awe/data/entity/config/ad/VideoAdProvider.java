/*
 * Abstract base for video ad providers, created by subclasses from a VideoAdProviderBuilder.
 */
package com.torlator.awe.data.entity.config.ad;

public abstract class VideoAdProvider {

    protected VideoAdProvider(VideoAdProviderBuilder<?> builder)
    {

    }

}
