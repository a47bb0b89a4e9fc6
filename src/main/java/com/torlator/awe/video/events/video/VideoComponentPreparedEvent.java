package com.torlator.awe.video.events.video;

import com.torlator.awe.video.events.Event;

/**
 * Published when the video player component has prepared its stream and can start playback.
 * Carries no data.
 */
public class VideoComponentPreparedEvent implements Event {

	public static final int EVENT_TYPE = 1399675233;

	@Override
	public int getEventType() {
		return EVENT_TYPE;
	}
}
