package com.torlator.awe.video.events.caption;

import com.torlator.awe.video.events.Event;

/**
 * Signals a user-request to make an action on the caption settings menu.
 */
public class CaptionSettingsActionEvent implements Event {

    /**
     * Returned by getEventType() for every CaptionSettingsActionEvent, whatever its action.
     */
    public static final int EVENT_TYPE = 1399993323;

    /**
     * This may be null, since the constructor stores whatever it is given and getAction returns it
     * unchanged.
     */
    private CaptionSettingsAction mAction;

    /**
     * Creates a new CaptionSettingsActionEvent.
     *
     * @param action the action requested on the settings dialog
     */
    public CaptionSettingsActionEvent(CaptionSettingsAction action) {
        this.mAction = action;
    }

    /**
     * Returns the CaptionSettingsAction from this event.
     *
     * @return the type of action dispatched
     */
    public CaptionSettingsAction getAction() {
        return mAction;
    }

    @Override
    public int getEventType() {
        return EVENT_TYPE;
    }

    /**
     * Type of action requested on the caption settings dialog.
     */
    public enum CaptionSettingsAction {
        SHOW,
        HIDE
    }
}
