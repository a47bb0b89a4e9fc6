/*
 * Supplies a new DefaultVideoPlayerMediator on every call. It uses the two-argument constructor,
 * so autoplay is on, and each mediator subscribes itself to the given bus when created.
 */
package com.torlator.awe.video.player.androidnative;

import com.torlator.awe.video.component.VideoPlayerComponent;
import com.torlator.awe.video.events.EventBus;
import com.torlator.awe.video.player.DefaultVideoPlayerMediator;
import com.torlator.awe.video.player.VideoPlayerMediator;
import com.torlator.awe.video.player.VideoPlayerMediatorSupplier;

public class DefaultVideoPlayerMediatorSupplier implements VideoPlayerMediatorSupplier
{
    public DefaultVideoPlayerMediatorSupplier()
    {
        super();
    }

    @Override
    public VideoPlayerMediator supplyVideoPlayerMediator(VideoPlayerComponent videoPlayerComponent, EventBus eventBus)
    {
        return new DefaultVideoPlayerMediator(videoPlayerComponent, eventBus);
    }
}
