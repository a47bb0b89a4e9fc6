package com.torlator.awe.video.player;

/**
 * An Activity that contains an {@link VideoPlayerMediator} should implement this interface.
 */
public interface VideoPlayerMediatorProvider
{
    /**
     * Returns the mediator that callers use to control this Activity's playback.
     */
    public VideoPlayerMediator getVideoPlayerMediator();
}
