/*
 * Video progress event holding a playback position and a duration as longs, both checked at
 * construction.
 */
package com.torlator.awe.video.events.video;

import com.torlator.awe.video.events.Event;
import com.google.common.base.Preconditions;

public class VideoProgressEvent implements Event {

	public static final int EVENT_TYPE = 1399674689;

	private long position;

	private long duration;

	public VideoProgressEvent(long position, long duration) {
		// Guava's checkArgument throws IllegalArgumentException for a negative value, so -1 fails
		// while 0 passes; position is never compared with duration.
		Preconditions.checkArgument(position >= 0L, "Position should be positive or zero");
		Preconditions.checkArgument(duration >= 0L, "Duration should be positive or zero");

		this.position = position;
		this.duration = duration;
	}

	public long getPosition() {
		return position;
	}

	public long getDuration() {
		return duration;
	}

	@Override
	public int getEventType() {
		return EVENT_TYPE;
	}
}
