package com.torlator.awe.video.player;

/**
 * A class should implement this interface if it can provide access to various types of video playback operations.
 */
public interface VideoPlayerMediator
{
    /**
     * Start video at the requested position.
     */
    public void startVideo(long requestedStartPosition);

    /**
     * Starts a video playing at the beginning.
     */
    public void startVideo();

    /**
     * Stops the VideoPlayerComponent from playing the video associated with this VideoPlayerMediator.
     */
    public void quitVideo();

    /**
     * Pause the controller.
     */
    public void pause();

    /**
     * Resume the controller.
     */
    public void resume();

    /**
     * Mute the video so that audio is silenced.
     */
    public void muteVideo();

    /**
     * Unmute the video so that audio is active.
     */
    public void unmuteVideo();

    /**
     * Scrub the playing video to the provided position, in milliseconds.
     */
    public void scrub(long toPosition);

    /**
     * Scrub the playing video to the provided position, in milliseconds. The resumeWhenFinished
     * parameter tells whether playback should resume once the scrub is complete.
     */
    public void scrub(long toPosition, boolean resumeWhenFinished);

    /**
     * Hide the VideoPlayerComponent.
     */
    public void hide();

    /**
     * Show the VideoPlayerComponent.
     */
    public void show();

    /**
     * Set the start position for the VideoPlayerMediator's VideoPlayerComponent.
     */
    public void setStartPosition(long positionMs);
}
