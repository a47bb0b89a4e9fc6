/*
 * An event carrying a single volume amount as a double, kept exactly as passed, with its own fixed
 * EVENT_TYPE code to identify it.
 */
package com.torlator.aweref.cast.events;

import com.torlator.awe.video.events.Event;

public class SetDisplayedVolumeEvent implements Event {

    public static final int EVENT_TYPE = 1406660116;
    private double mAmount;

    public SetDisplayedVolumeEvent(double amount) {
        mAmount = amount;
    }

    @Override
    public int getEventType() {
        return EVENT_TYPE;
    }

    public double getAmount() {
        return mAmount;
    }
}
