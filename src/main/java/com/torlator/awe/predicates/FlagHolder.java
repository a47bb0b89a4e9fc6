/*
 * Mutable boolean flag, false until set, whose is compares the current state with the expected
 * one.
 */
package com.torlator.awe.predicates;

public class FlagHolder implements Flag {
	private boolean mState;

	public FlagHolder(){
		mState = false;
	}

	@Override
	public boolean value() {
		return mState;
	}

	@Override
	public boolean is(boolean expectation) {
		return (expectation == value());
	}

	@Override
	public void set(boolean state) {
		mState = state;
	}
}
