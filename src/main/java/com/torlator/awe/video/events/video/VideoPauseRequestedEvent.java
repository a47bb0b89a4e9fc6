/*
 * Video pause requested event carrying no fields, identified only by its fixed EVENT_TYPE
 * constant.
 */
package com.torlator.awe.video.events.video;

import com.torlator.awe.video.events.Event;

public class VideoPauseRequestedEvent implements Event {

	public static final int EVENT_TYPE = 1400603741;

    @Override
    public int getEventType() {
        return EVENT_TYPE;
    }
}
