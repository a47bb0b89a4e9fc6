package com.torlator.awe.freewheel;

import android.os.Handler;

import java.util.ArrayList;

/**
 * This class manages the firing of countdown actions for (at least)
 * triggering several one-second-basis events and times updates.
 *
 * By registering CountdownIndicator.Actions to the indicator, all
 * other objects can simply react correctly to their own timers being
 * triggered correctly (start/stop etc).
 */
public class CountdownIndicator extends CountdownTimerDecorator {

	//< : UPDATE settings
	private static final long UPDATE_COUNTDOWN_MS = 333;

	/**
	 * CountdownIndicator.Action defined protocol to respond to CountdownIndicator
	 * lifecycle events, such as update, hide, start, stop.
     */
	public static class Action {
		public void onStart(CountdownIndicator indicator) { }
		public void onStop(CountdownIndicator indicator) { }
		public void onHide(CountdownIndicator indicator) { }
		public void onUpdate(CountdownIndicator indicator) { }
	}

	/**
	 * Private member vars
	 */
	private ArrayList<Action> actions = new ArrayList<Action>();
	private boolean isVisible;
	private Handler handler;

	/**
	 * @param aHandler handler used to schedule the periodic updates
	 */
	public CountdownIndicator(Handler aHandler) {
		// Periodic ticks run on this handler's thread; actions fired by start, stop and hide run
		// on the caller's thread.
		handler = aHandler;
		setDelegate(new CountdownTimer());
	}

	/**
	 * @return YES if it's marked as visible
	 */
	public boolean isVisible() {
		return isVisible;
	}

	/**
	 * Sets the indicator to be visible
	 * Note: Doesn't fire any events for that eventual case by itself.
	 * @return self (naturally)
	 */
	public CountdownIndicator show() {
		isVisible = true;
		return this;
	}

	/**
	 * Hide fires the method to all registered actions.
	 *
	 * Typically for a player implementer to clean-up the views and such
	 * @return self (naturally)
	 */
	public CountdownIndicator hide() {

		isVisible = false;

		for (Action action : actions) {
			action.onHide(this);
		}

		// After onHide, one last update lets actions redraw the hidden state.
		update();
		return this;
	}

	private Runnable timerTick = new Runnable() {
		@Override
		public void run() {
			update();
			if (isVisible()) {
				// Removing first keeps at most one tick pending; ticks repeat every 333 ms only
				// while visible.
				getHandler().removeCallbacks(this);
				getHandler().postDelayed(this, UPDATE_COUNTDOWN_MS);
			}
		}
	};

	/**
	 * Updates the timer
	 * @return self (naturally)
	 */
	public CountdownIndicator update() {
		for (Action action : actions) {
			action.onUpdate(this);
		}
		return this;
	}

	/**
	 * Resets the time
	 * @return self (naturally)
	 */
	@Override
	public CountdownIndicator reset() {
		super.reset();
		return this;
	}

	@Override
	public CountdownIndicator start() {
		super.start();

		// State Event (Start)
		for (Action action : actions) {
			action.onStart(this);
		}

		// The first tick runs at once; unless show was called, it updates once and does not
		// repeat.
		getHandler().post(timerTick);
		return this; // return self (naturally)
	}

	@Override
	public CountdownIndicator stop() {
		super.stop();

		// State Event (Stop)
		for (Action action : actions) {
			action.onStop(this);
		}

		// Cancels the pending tick, so actions get no further periodic updates until start.
		getHandler().removeCallbacks(timerTick);

		return this; // return self (naturally)
	}

	/**
	 * Adds a CountdownIndicator.Action object to handle events
	 * @param aAction the aAction to be added
	 * @return self (naturally)
	 */
	public CountdownIndicator addAction(Action aAction) {
		// Duplicates are kept and each copy is called; actions are never removed.
		actions.add(aAction);
		return this;
	}

	/**
	 * Helpers
	 */
	private Handler getHandler() {
		return handler;
	}
}
