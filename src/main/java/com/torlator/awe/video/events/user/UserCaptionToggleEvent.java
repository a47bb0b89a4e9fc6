/*
 * User caption toggle event with no payload; getEventType returns the fixed EVENT_TYPE constant.
 */
package com.torlator.awe.video.events.user;

import com.torlator.awe.video.events.Event;

public class UserCaptionToggleEvent implements Event {
	
	public static final int EVENT_TYPE = 1399676188;

	@Override
	public int getEventType() {
		return EVENT_TYPE;
	}
}
