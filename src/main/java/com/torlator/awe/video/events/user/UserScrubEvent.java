/*
 * User scrub event reporting a scrub phase and, for progress updates, the current and new
 * positions.
 */
package com.torlator.awe.video.events.user;

import com.torlator.awe.video.events.Event;

public class UserScrubEvent implements Event {

	public enum State {
		STARTED,
		FINISHED,
		PROGRESSED_CHANGED
	};
	
	public static final int EVENT_TYPE = 1399676385;
	
	private State mState;
	
	private int mCurrentPosition;
	private int mNewPosition;

	/**
	 * Positions stay at their default 0 here; only the two-int constructor sets them, and that
	 * constructor always uses PROGRESSED_CHANGED as the state.
	 */
	public UserScrubEvent(State state) {
		mState = state;
	}

	public UserScrubEvent(int currentPosition, int newPosition) {
		this.mState = State.PROGRESSED_CHANGED;
		this.mCurrentPosition = currentPosition;
		this.mNewPosition = newPosition;
	}

	public State getState() {
		return mState;
	}

	public int getCurrentPosition() {
		return mCurrentPosition;
	}

	public int getNewPosition() {
		return mNewPosition;
	}
	
	@Override
	public int getEventType() {
		return EVENT_TYPE;
	}
}
