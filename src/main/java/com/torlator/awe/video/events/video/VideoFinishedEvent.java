/*
 * Video finished event holding no data beyond its fixed EVENT_TYPE constant.
 */
package com.torlator.awe.video.events.video;

import com.torlator.awe.video.events.Event;

public class VideoFinishedEvent implements Event {
	
	public static final int EVENT_TYPE = 1399675229;

	@Override
	public int getEventType() {
		return EVENT_TYPE;
	}
}
