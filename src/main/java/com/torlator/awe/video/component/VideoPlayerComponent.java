/*
 * Player component contract for visibility, pause and resume, starting with or without a bookmark,
 * muting, quitting, and scrubbing by time offset, optionally forced.
 */
package com.torlator.awe.video.component;

public interface VideoPlayerComponent extends UiComponent {
    void hide();
    void show();
    void pause();
    void resume();
    void startVideo();
    void startVideo(long bookmark);
    void muteVideo();
    void unmuteVideo();
    void quitVideo();
    void scrub(long timeOffset);
    void scrub(long timeOffset, boolean force);
}
