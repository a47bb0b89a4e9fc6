/*
 * Video error event wrapping a VideoPlayerError given at construction and returned by getError;
 * the type is the fixed EVENT_TYPE constant.
 */
package com.torlator.awe.video.events.video;

import com.torlator.awe.video.events.Event;
import com.torlator.awe.video.player.androidnative.VideoPlayerError;

public class VideoErrorEvent implements Event {

	public static final int EVENT_TYPE = 1399675230;

	private VideoPlayerError error;

	public VideoErrorEvent(VideoPlayerError error) {
		this.error = error;
	}

	public VideoPlayerError getError() {
		return error;
	}


	@Override
	public int getEventType() {
		return EVENT_TYPE;
	}
}
