/*
 * Video scrub start event holding an immutable int position set at construction, plus a fixed
 * EVENT_TYPE constant.
 */
package com.torlator.awe.video.events.video;

import com.torlator.awe.video.events.Event;

public class VideoScrubStartEvent implements Event {

	public static final int EVENT_TYPE = 1412968623;

	private final int mPosition;

	public VideoScrubStartEvent(int position) {
		mPosition = position;
	}

	public int getPosition() {
		return mPosition;
	}
	
	@Override
	public int getEventType() {
		return EVENT_TYPE;
	}
}
