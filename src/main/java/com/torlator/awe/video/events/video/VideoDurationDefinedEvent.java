/*
 * Video duration defined event exposing a package-private definedDuration int and a fixed
 * EVENT_TYPE.
 */
package com.torlator.awe.video.events.video;

import com.torlator.awe.video.events.Event;

public class VideoDurationDefinedEvent implements Event {
	
	public static final int EVENT_TYPE = 1399675231;
	
	int definedDuration;

	@Override
	public int getEventType() {
		return EVENT_TYPE;
	}
}
