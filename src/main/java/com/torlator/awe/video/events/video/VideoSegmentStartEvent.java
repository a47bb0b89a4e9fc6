/*
 * Video segment start event with no payload beyond its fixed EVENT_TYPE constant.
 */
package com.torlator.awe.video.events.video;

import com.torlator.awe.video.events.Event;

public class VideoSegmentStartEvent implements Event {

	
	public static final int EVENT_TYPE = 1424384230;
	
	@Override
	public int getEventType() {
		return EVENT_TYPE;
	}

}
