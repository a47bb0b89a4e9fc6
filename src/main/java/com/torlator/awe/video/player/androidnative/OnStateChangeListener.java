/*
 * Callback receiving the old and new NativeMediaPlayer.PlayerState of a change.
 */
package com.torlator.awe.video.player.androidnative;

public interface OnStateChangeListener {
    void onStateChange(final NativeMediaPlayer.PlayerState oldState, final NativeMediaPlayer.PlayerState newState);
}
