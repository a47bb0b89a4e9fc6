/*
 * User pause event without fields; only its fixed EVENT_TYPE constant identifies it.
 */
package com.torlator.awe.video.events.user;

import com.torlator.awe.video.events.Event;

public class UserPauseEvent implements Event {
	
	public static final int EVENT_TYPE = 1399676187;
	
	@Override
	public int getEventType() {
		return EVENT_TYPE;
	}
}
