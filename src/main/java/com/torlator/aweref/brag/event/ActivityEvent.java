/*
 * Base for events that record the lifecycle state in which they were sent. Subclasses pass the
 * state up, and toString names the concrete subclass beside that state.
 */
package com.torlator.aweref.brag.event;

/**
 * An event tied to a point in an activity's lifecycle.
 */
public abstract class ActivityEvent extends BragEvent {

    public enum ACTIVITY_STATE {
        CREATE,
        START,
        RESUME,
        PAUSE,
        STOP,
        DESTROY
    }

    private final ACTIVITY_STATE mState;

    protected ActivityEvent(ACTIVITY_STATE state) {
        mState = state;
    }

    public ACTIVITY_STATE getState() {
        return mState;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{state=" + mState + "}";
    }
}
