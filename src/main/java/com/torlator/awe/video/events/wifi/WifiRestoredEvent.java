/*
 * Carries no data; its fixed EVENT_TYPE, which differs from WifiLostEvent's, is all that
 * subscribers can check.
 */
package com.torlator.awe.video.events.wifi;

import com.torlator.awe.video.events.Event;

public class WifiRestoredEvent implements Event {
	public static final int EVENT_TYPE = 1399675118;
	@Override
	public int getEventType() {
		return EVENT_TYPE;
	}
}
