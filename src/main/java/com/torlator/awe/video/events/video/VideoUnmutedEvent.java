/*
 * Video unmuted event carrying no payload; getEventType returns its fixed EVENT_TYPE.
 */
package com.torlator.awe.video.events.video;

import com.torlator.awe.video.events.Event;

public class VideoUnmutedEvent implements Event {
	
	public static final int EVENT_TYPE = 1399675198;

	@Override
	public int getEventType() {
		return EVENT_TYPE;
	}
}
