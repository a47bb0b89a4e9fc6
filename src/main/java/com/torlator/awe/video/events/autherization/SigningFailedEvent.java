package com.torlator.awe.video.events.autherization;

import com.torlator.awe.video.events.Event;

/**
 * Signals that signing failed.
 */
public class SigningFailedEvent implements Event {

    /**
     * Returned by getEventType() for every SigningFailedEvent, whatever its action.
     */
    public static final int EVENT_TYPE = 1400170253;

    /**
     * This nested CaptionMenuAction is its own type, separate from
     * CaptionMenuActionEvent.CaptionMenuAction. Values of one cannot be passed as the other.
     */
    private CaptionMenuAction mAction;

    /**
     * Creates a new SigningFailedEvent.
     *
     * @param action the action carried by the event
     */
    public SigningFailedEvent(CaptionMenuAction action) {
        this.mAction = action;
    }

    /**
     * Returns the CaptionMenuAction from this event.
     *
     * @return the type of action dispatched
     */
    public CaptionMenuAction getAction() {
        return mAction;
    }

    @Override
    public int getEventType() {
        return EVENT_TYPE;
    }

    /**
     * Type of action carried by the event.
     */
    public enum CaptionMenuAction {
        SHOW,
        HIDE
    }
}
