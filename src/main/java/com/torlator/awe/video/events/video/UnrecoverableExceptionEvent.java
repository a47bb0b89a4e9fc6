/*
 * Event wrapping an UnrecoverableExceptionController.UnrecoverableException, handed back by
 * getException, and identified by a fixed EVENT_TYPE constant.
 */
package com.torlator.awe.video.events.video;

import com.torlator.awe.video.controller.UnrecoverableExceptionController;
import com.torlator.awe.video.events.Event;

public class UnrecoverableExceptionEvent implements Event {

	public static final int EVENT_TYPE = 1403105114;

	private UnrecoverableExceptionController.UnrecoverableException mException;

	/**
	 * No null check is made, so a null exception is stored and returned as is.
	 */
	public UnrecoverableExceptionEvent(UnrecoverableExceptionController.UnrecoverableException exception) {
		mException = exception;
	}

	public UnrecoverableExceptionController.UnrecoverableException getException() {
		return mException;
	}


	@Override
	public int getEventType() {
		return EVENT_TYPE;
	}
}
