/*
 * Video resume requested event with no payload, reporting only its fixed EVENT_TYPE constant.
 */
package com.torlator.awe.video.events.video;

import com.torlator.awe.video.events.Event;

public class VideoResumeRequestedEvent implements Event {
	
	public static final int EVENT_TYPE = 1402936604;
	
	@Override
	public int getEventType() {
		return EVENT_TYPE;
	}

}
