package com.torlator.awe.video.player;

import com.torlator.awe.video.component.VideoPlayerComponent;
import com.torlator.awe.video.events.EventBus;

/**
 * Factory that decides which VideoPlayerMediator wraps a given component and bus.
 */
public interface VideoPlayerMediatorSupplier
{
    /**
     * Return a VideoPlayerMediator for the given video player component and event bus.
     */
    public VideoPlayerMediator supplyVideoPlayerMediator(VideoPlayerComponent videoPlayerComponent, EventBus eventBus);
}
