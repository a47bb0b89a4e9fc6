package com.torlator.awe.video.events.caption;

import com.torlator.awe.video.events.Event;

/**
 * Signals a user-request to make an action on the caption menu.
 */
public class CaptionMenuActionEvent implements Event {

    /**
     * Returned by getEventType() for every CaptionMenuActionEvent, whatever its action.
     */
    public static final int EVENT_TYPE = 1400170252;

    /**
     * This may be null, since the constructor accepts any value and getAction returns it
     * unchanged.
     */
    private CaptionMenuAction mAction;

    /**
     * Creates a new CaptionMenuActionEvent.
     *
     * @param action the action requested on the menu
     */
    public CaptionMenuActionEvent(CaptionMenuAction action) {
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
     * Type of action requested on the caption menu.
     */
    public enum CaptionMenuAction {
        SHOW,
        HIDE
    }
}
