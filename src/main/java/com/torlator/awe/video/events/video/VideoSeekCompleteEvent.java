/*
 * Video seek complete event with no data; getEventType returns its fixed EVENT_TYPE.
 */
package com.torlator.awe.video.events.video;

import com.torlator.awe.video.events.Event;

public class VideoSeekCompleteEvent implements Event {
	
	public static final int EVENT_TYPE = 1399675226;
	
	@Override
	public int getEventType() {
		return EVENT_TYPE;
	}

}
