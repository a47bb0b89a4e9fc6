/*
 * User message cancel event that holds no data and always reports its fixed EVENT_TYPE constant.
 */
package com.torlator.awe.video.events.user.feedback;

import com.torlator.awe.video.events.Event;

public class UserMessageCancelEvent implements Event {

	public static final int EVENT_TYPE = 1399675589;

	public UserMessageCancelEvent() {};

	@Override
	public int getEventType() {
		return EVENT_TYPE;
	}

}
