package com.torlator.awe.freewheel;

/**
 * Concrete instance of an ICountdownTimer-compliant class.
 */
public class CountdownTimer implements ICountdownTimer {

	/**
	 * Member vars.
	 */
	private long startTime;
	private long duration;
	private long elapsed;

	/**
	 * @return YES if it's marked as running
	 */
	@Override
	public boolean isRunning() {
		// startTime 0 means stopped; otherwise it holds the wall-clock millisecond at which the
		// current run began.
		return startTime > 0;
	}

	/**
	 * Resets the time
	 * @return self (naturally)
	 */
	@Override
	public CountdownTimer reset() {
		clearTimer();
		return this;
	}

	/**
	 * Start with a number of seconds directly
	 * @param aDurationInSeconds Simple duration
	 * @return self (naturally)
	 */
	@Override
	public CountdownTimer start(double aDurationInSeconds) {
		// Ignored while running; otherwise the new duration also clears the elapsed time.
		if (!isRunning()) {
			setDuration(aDurationInSeconds);
			this.start();
		}
		return this;
	}

	/**
	 * Start + Resume
	 * @return self (naturally)
	 */
	@Override
	public CountdownTimer start() {

		// Keeps the elapsed total, so start after stop resumes where it left off.
		this.startTime = (isRunning())
				? this.startTime
				: now();

		return this;
	}


	/**
	 * Stop + Pause
	 * @return self (naturally)
	 */
	@Override
	public CountdownTimer stop() {

		if (isRunning()) {
			addInterval(interval());
			this.startTime = 0;
		}

		return this;
	}

	/**
	 * Calculates and returns the number of seconds remaining
	 * @return whole number of seconds remaining for the timer
	 */
	@Override
	public int remaining() {
		// Whole seconds, rounded toward zero: a 5000 ms duration with 3800 ms elapsed gives 1.
		return (int)(this.duration - elapsed()) / 1000;
	}

	/**
	 * ICountdownTimer: Quick description of state/time
	 */
	@Override
	public String toString() {
		// remaining() * 1000 shows whole seconds in ms, so 1800 ms left appears as 1000.
		return new StringBuilder()
				.append(getClass().getSimpleName())
				.append("(")
				.append(
					(isRunning()) ? "running" : "stopped"
				)
				.append(",")
				.append(duration)
				.append(",")
				.append(startTime)
				.append(",")
				.append(elapsed())
				.append(",")
				.append(remaining() * 1000)
				.append(")")
				.toString();
	}

	/**
	 * Description of state/time followed by the given message
	 */
	public String toString(String msg) {
		return toString() + msg;
	}

	/**
	 * Private Methods
	 * 			convert from seconds, and clear any prior instance
	 * 			Note: timer may not be running (by state)
	 */
	private void setDuration(double aDuration) {
		clearTimer();
		// Seconds to milliseconds, truncated: 2.5 gives 2500.
		this.duration = (long)(1000 * aDuration);
	}

	/**
	 * Add the difference between the last current interval to this.
	 * Effectively, "clearing" the interval.
	 */
	private void addInterval(long aInterval) {
		this.elapsed += interval();
		this.elapsed = (this.elapsed > this.duration) ? this.duration : this.elapsed;
	}

	/**
	 * @return the time elapsed since the start time (in millis)
	 */
	private long interval() {
		return now() - this.startTime;
	}

	/**
	 * @return the current number of elapsed milliseconds
	 */
	private long elapsed() {
		long elapsed = (isRunning())
				? this.elapsed + interval()
				: this.elapsed;

		// If elapsed beyond duration
		if (elapsed >= this.duration) {
			// Reading elapsed time has a side effect: at or past the duration, the timer stops and
			// elapsed is pinned to duration.
			stopTicking();
			elapsed = (this.elapsed = this.duration);
		}

		return elapsed;
	}

	/**
	 * Clears timer
	 */
	private void clearTimer() {
		this.duration = 0;
		this.elapsed = 0;
		this.startTime = 0;
	}

	/**
	 * Stops timer
	 * (only "stops" startTime, maintains internals)
	 */
	private void stopTicking() {
		this.startTime = 0;
	}

	/**
	 * Returns the System clock
	 */
	private long now() {
		return System.currentTimeMillis();
	}

    /**
     * Stops the indicator and keeps all the data
     * Allows it to be pick up at the same place later.
     */
    @Override
    public ICountdownTimer pause() {

        // Same behaviour as stop.
        if (isRunning()) {
            addInterval(interval());
            this.startTime = 0;
        }

        return this;
    }

    /**
     * Starts a stopped or paused indicator at mark where it has been stopped
     */
    @Override
    public ICountdownTimer resume() {

        this.startTime = (isRunning())
                ? this.startTime
                : now();

        return this;
    }
}
