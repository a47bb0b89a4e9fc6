/*
 * Lower-third dismiss request event with no data; getEventType always returns its fixed EVENT_TYPE
 * constant.
 */
package com.torlator.awe.video.events.lowerthird;

import com.torlator.awe.video.events.Event;

public class LowerThirdDismissRequestEvent implements Event {
	
	public static final int EVENT_TYPE = 1401468186;

	@Override
	public int getEventType() {
		return EVENT_TYPE;
	}
}
