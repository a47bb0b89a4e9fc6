/*
 * An event carrying a new volume value as a double, stored exactly as given with no range check,
 * and tagged with its own fixed EVENT_TYPE code.
 */
package com.torlator.aweref.cast.events;

import com.torlator.awe.video.events.Event;

public class SetChromecastRemoteVolumeEvent implements Event {

    public static final int EVENT_TYPE = 1406732277;
    private double mNewVolume;

    public SetChromecastRemoteVolumeEvent(double newAmount) {
        mNewVolume = newAmount;
    }

    @Override
    public int getEventType() {
        return EVENT_TYPE;
    }

    public double getNewVolume() {
        return mNewVolume;
    }
}
