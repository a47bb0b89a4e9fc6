/*
 * Carries no data: subscribers recognise it only by its fixed EVENT_TYPE value.
 */
package com.torlator.awe.video.events.wifi;

import com.torlator.awe.video.events.Event;

public class WifiLostEvent implements Event {
	public static final int EVENT_TYPE = 1399675158;
	@Override
	public int getEventType() {
		return EVENT_TYPE;
	}
}
