/*
 * An event carrying the integer key code of a pressed key, kept exactly as passed, and identified
 * by its own fixed EVENT_TYPE code.
 */
package com.torlator.aweref.cast.events;

import com.torlator.awe.video.events.Event;

public class VolumeKeyPressEvent implements Event {

    public static final int EVENT_TYPE = 1406667443;
    private int keyCode;

    public int getKeyCode() {
        return keyCode;
    }

    public VolumeKeyPressEvent(int keyCode) {
        this.keyCode = keyCode;
    }

    @Override
    public int getEventType() {
        return EVENT_TYPE;
    }
}
