/*
 * Callback for playback moving between playing, paused, complete and stopped states.
 */
package com.torlator.awe.video.player;

public interface VideoPlaybackStateListener
{
    public static enum VideoPlaybackState
    {
        PLAYING, PAUSED, COMPLETE, STOPPED
    }

    public void onVideoPlaybackStateChanged(VideoPlaybackState state);
}
