/*
 * Event carrying whether system UI is starting to show or starting to hide, set once in the
 * constructor and read through getState; its type is the fixed EVENT_TYPE constant.
 */
package com.torlator.awe.video.events.system;

import com.torlator.awe.video.events.Event;

public class SystemUIVisibilityEvent implements Event {

	public enum SystemUIVisibilityState {
		STARTING_TO_SHOW,
		STARTING_TO_HIDE,
	}

	public static final int EVENT_TYPE = 1400186973;

	private SystemUIVisibilityState mState;

	public SystemUIVisibilityEvent(SystemUIVisibilityState state) {
		mState = state;
	}

	public SystemUIVisibilityState getState() {
		return mState;
	}


	@Override
	public int getEventType() {
		return EVENT_TYPE;
	}

}
