package com.torlator.aweref.brag.event;

/**
 * Sent by the video player when it goes away. AuthenticationProcessor turns it into a
 * {@link VideoPlayerFinishedEvent} that also knows whether the user was signed in.
 */
public class RawVideoPlayerFinishedEvent extends ActivityEvent {

    public RawVideoPlayerFinishedEvent(ACTIVITY_STATE state) {
        super(state);
    }
}
