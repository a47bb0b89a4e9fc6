/*
 * A no-op ICountdownTimer: it reports not running with 0 seconds remaining, and every control
 * method returns this without keeping any state, so subclasses can override only the calls they
 * need.
 */
package com.torlator.awe.freewheel;

/**
 * Simple adaper when implementing CountdownTimer-like concepts.
 */
public class CountdownTimerAdapter implements ICountdownTimer {

	/**
	 * ICountdown Implementation
	 */

	@Override public boolean isRunning() {
		return false;
	}

	@Override public int remaining() {
		return 0;
	}

	@Override public ICountdownTimer reset() {
		return this;
	}

	@Override public ICountdownTimer start() {
		return this;
	}

	@Override public ICountdownTimer stop() {
		return this;
	}

	@Override public ICountdownTimer start(double aDurationInSeconds) {
		return this;
	}

    @Override
    public ICountdownTimer pause() {
        return this;
    }

    @Override
    public ICountdownTimer resume() {
        return this;
    }

}
