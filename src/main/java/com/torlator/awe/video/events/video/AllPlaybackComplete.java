package com.torlator.awe.video.events.video;

import com.torlator.awe.video.events.Event;

/**
 * Published once the video and its postroll ads have all finished. Carries no data.
 */
public class AllPlaybackComplete implements Event {

	public static final int EVENT_TYPE = 1400700512;

	@Override
	public int getEventType() {
		return EVENT_TYPE;
	}
}
