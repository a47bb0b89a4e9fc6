/*
 * Video start requested event carrying the long start position given to its constructor, stored
 * without any range check, and a fixed EVENT_TYPE constant.
 */
package com.torlator.awe.video.events.video;

import com.torlator.awe.video.events.Event;

public class VideoStartRequestedEvent implements Event {
    public static final int EVENT_TYPE = 1399675199;

    private long mStartPosition;

    public VideoStartRequestedEvent(long startPosition) {
        this.mStartPosition = startPosition;
    }

    public long getStartPosition() {
        return mStartPosition;
    }

    @Override
    public int getEventType() {
        return EVENT_TYPE;
    }
}
