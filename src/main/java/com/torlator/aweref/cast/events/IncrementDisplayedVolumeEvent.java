/*
 * An event carrying a volume change amount as a double, which getChangeAmount returns unchanged,
 * and tagged with its own fixed EVENT_TYPE code.
 */
package com.torlator.aweref.cast.events;

import com.torlator.awe.video.events.Event;

public class IncrementDisplayedVolumeEvent implements Event {

    public static final int EVENT_TYPE = 1406750269;
    private double mChangeAmount;

    public IncrementDisplayedVolumeEvent(double changeAmount) {
        mChangeAmount = changeAmount;
    }

    @Override
    public int getEventType() {
        return EVENT_TYPE;
    }

    public double getChangeAmount() {
        return mChangeAmount;
    }
}
