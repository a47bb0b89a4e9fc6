/*
 * Generic user touch event holding no data beyond its constant EVENT_TYPE value.
 */
package com.torlator.awe.video.events.user;

import com.torlator.awe.video.events.Event;

public class UserGenericTouchEvent implements Event {
	
	public static final int EVENT_TYPE = 1399676189;
	
	@Override
	public int getEventType() {
		return EVENT_TYPE;
	}
}
