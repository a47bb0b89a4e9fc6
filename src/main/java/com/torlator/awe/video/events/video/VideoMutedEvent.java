/*
 * Video muted event with no payload; getEventType always returns the constant EVENT_TYPE.
 */
package com.torlator.awe.video.events.video;

import com.torlator.awe.video.events.Event;

public class VideoMutedEvent implements Event {
	
	public static final int EVENT_TYPE = 1399675228;

	@Override
	public int getEventType() {
		return EVENT_TYPE;
	}

}
