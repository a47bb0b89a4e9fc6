/*
 * Signing error event that carries no error details, only its fixed EVENT_TYPE constant.
 */
package com.torlator.awe.video.events.signing;

import com.torlator.awe.video.events.Event;

public class SigningErrorEvent implements Event {

	public static final int EVENT_TYPE = 1422466155;

	@Override
	public int getEventType() {
		return EVENT_TYPE;
	}
}
