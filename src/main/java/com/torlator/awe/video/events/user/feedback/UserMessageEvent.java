/*
 * User message event carrying a message string set at construction, returned unchanged by
 * getMessage, with a fixed EVENT_TYPE constant.
 */
package com.torlator.awe.video.events.user.feedback;

import com.torlator.awe.video.events.Event;

public class UserMessageEvent implements Event {

	public static final int EVENT_TYPE = 1399675588;

	private String message;

	public UserMessageEvent(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}

	@Override
	public int getEventType() {
		return EVENT_TYPE;
	}
}
