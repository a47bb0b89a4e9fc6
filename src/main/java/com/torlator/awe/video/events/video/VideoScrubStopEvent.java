/*
 * Video scrub stop event carrying a final int position fixed in the constructor and a constant
 * EVENT_TYPE.
 */
package com.torlator.awe.video.events.video;

import com.torlator.awe.video.events.Event;

public class VideoScrubStopEvent implements Event {

	public static final int EVENT_TYPE = 1412968774;

	private final int mPosition;

	public VideoScrubStopEvent(int position) {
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
