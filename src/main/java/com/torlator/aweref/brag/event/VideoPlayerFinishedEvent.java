package com.torlator.aweref.brag.event;

/**
 * The video player went away, with the authentication state at that time.
 */
public class VideoPlayerFinishedEvent extends ActivityEvent {

    private final boolean mAuthenticated;

    public VideoPlayerFinishedEvent(ACTIVITY_STATE state, boolean authenticated) {
        super(state);
        mAuthenticated = authenticated;
    }

    public boolean isAuthenticated() {
        return mAuthenticated;
    }

    @Override
    public String toString() {
        return "VideoPlayerFinishedEvent{state=" + getState() + ", authenticated=" + mAuthenticated + "}";
    }
}
