/*
 * An event with no payload: getEventType always returns the fixed EVENT_TYPE code, and that code
 * is all that distinguishes this event.
 */
package com.torlator.aweref.cast.events;

import com.torlator.awe.video.events.Event;

public class HideVolumeEvent implements Event {

    public static final int EVENT_TYPE = 1406660409;

    public HideVolumeEvent() {

    }

    @Override
    public int getEventType() {
        return EVENT_TYPE;
    }
}
