package com.torlator.awe.start;

import com.torlator.awe.tools.ObservableState;
import com.torlator.tools.Log;

import java.util.HashSet;

/**<p>
 * Use this class to listen for combinations of "boolean" states in
 * your app.  This is usually used to determine when to fade from the
 * Splash screen to the content of an activity.
 * </p><p>
 * For example, if you want the transition to only fire when both 'foo' and 'bar'
 * are true, do the following:
 *
 * <pre>
 * <code>
 * t = new ScreenTransition(){
 *   protected void onTransitionTriggered() {
 *     // Your code here
 * });
 *
 * t.waitFor(foo).waitFor(bar);
 *
 * </pre>
 *
 * The transition will only fire if all underlying 'is' conditions have true values.
 *
 * </code>
 * </p><p>
 * If you want the transition to fire after either 'foo' or 'bar' becomes true,
 * do the following:
 *
 * <pre>
 * <code>
 * t = new ScreenTransition(){
 *   protected void onTransitionTriggered() {
 *     // Your code here
 * });
 *
 * t.triggerOn(foo).triggerOn(bar);
 *
 * </pre>
 *
 * The transition will fire if any of the underlying 'trigger' conditions have a true value.
 *
 *
 * </code>
 * </p>
 *
 *
 */
public class ScreenTransition extends ObservableState implements ObservableState.Listener {
	private static final String TAG = ScreenTransition.class
			.getSimpleName();
	
	/**
	 * Defines no equals or hashCode, so the set keeps every added Condition, even two for the same
	 * state. The target value must be non-null, since toString and onTransition unbox it or call
	 * equals on it.
	 */
	private static class Condition {
		public ObservableState mState;
		public Boolean mTargetValue;
		public String mMoniker;
		public Boolean mTriggerImmediately;
		
		public Condition(ObservableState s, Boolean targetValue, String moniker, Boolean immediate) {
			mState = s;
			mTargetValue = targetValue;
			mMoniker = moniker;
			mTriggerImmediately = immediate;
		}
		
		public boolean is(Boolean value) {
			return mState.is(value);
		}
		
		@Override
		public String toString() {
			return ("["+(is(mTargetValue) ? "true " : "false")+"]")
					+" "+"\""+mMoniker+"\""+" "
					+mState.getClass().getSimpleName() 
					+"("+(mState.value() ? "true":"false")+")"
					+" = "
					+(mTargetValue ? "true" : "false");
		}
	}

	/**
	 * HashSet order is unspecified, so find() with a repeated moniker may return either state.
	 */
	private HashSet<Condition> mTransitionConditions = new HashSet<Condition>();
	
	
	/**
	 * Checks every waitFor state against true, whatever its target value. triggerOn conditions are
	 * ignored, and with no waitFor conditions the result is true.
	 */
	@Override
    public Boolean value() {
		boolean any = true;
		
        for(Condition c : mTransitionConditions) {
        	if(!c.mTriggerImmediately) {
	            any = any && c.is(true);
        	}
        }
		
		return any;
    }
	
	/**
	 * The value is derived from the conditions, so set() is ignored.
	 */
	@Override
	public ScreenTransition set(Boolean value) {
		return this;
	}
	
	@Override
	public void onTransition(Boolean from, Boolean to) {
		Log.d(TAG, String.format("onTransition(%s,%s): checking for transition ...", from,to));
		// Starts true, so a change to a value no condition targets still fires. Example: a
		// waitFor(s) state going from true to false fires, and value() then reads false.
		boolean trigger = true;
		
        for(Condition c : mTransitionConditions) {
        	Log.d(TAG, String.format("  %s", c));
        	
        	if(!c.mTargetValue.equals(to)) continue;
        	
        	// A matching triggerOn condition forces the transition whatever waitFor conditions
        	// came before it, so iteration order does not change the outcome.
        	if(c.is(to) && c.mTriggerImmediately) {
        		Log.d(TAG, String.format("triggering transition due to %s", c));
        		trigger = true;
        		break;
        	}
        	
        	// If you're a waitFor condition, combine it
        	// in a cumulative 'anded' way.
        	if(!c.mTriggerImmediately) {
	            trigger = trigger && c.is(to);
        	}
        }
		
        if(trigger) {
			Log.d(TAG, String.format("transitioning ..."));
        	onTransitionTriggered();
        }
	}

	/**
	 * Never returns null. With no matching moniker, a new, unattached ObservableState is returned,
	 * and writing to it affects no condition.
	 */
	public ObservableState find(String moniker) {
		ObservableState found = new ObservableState();
		
        for(Condition c : mTransitionConditions) {
        	// conditions added without a moniker only match a null moniker
        	if(c.mMoniker == null ? moniker != null : !c.mMoniker.equals(moniker)) continue;
        	
        	if(c.mState != null) found = c.mState;
        	return found;
        }
		
		Log.d(TAG, String.format("find(): no observable state entitled \"%s\"", moniker));
		
		return found;
	}
	
	public ScreenTransition waitFor(ObservableState s) {
		waitFor(s, true, null);
		return this;
	}

	public ScreenTransition waitFor(ObservableState s, String moniker) {
		waitFor(s, true, moniker);
		return this;
	}
	
	public ScreenTransition waitFor(ObservableState s, Boolean value) {
		waitFor(s, value, null);
		return this;
	}

	public ScreenTransition waitFor(ObservableState s, Boolean value, String moniker) {
		add(new Condition(s, value, moniker, false));
		return this;
	}
	
	/**
	 * triggerOn is the opposite of waitFor.  If you're a triggerOn
	 * condition, you will set the transition immediately to True 
	 * when this or any other triggerOn condition occurs.
	 */
	public ScreenTransition triggerOn(ObservableState s) {
		triggerOn(s, true, null);
		return this;
	}

	/**
	 * triggerOn is the opposite of waitFor.  If you're a triggerOn
	 * condition, you will set the transition immediately to True 
	 * when this or any other triggerOn condition occurs.
	 */
	public ScreenTransition triggerOn(ObservableState s, String moniker) {
		triggerOn(s, true, moniker);
		return this;
	}
	
	/**
	 * triggerOn is the opposite of waitFor.  If you're a triggerOn
	 * condition, you will set the transition immediately to True 
	 * when this or any other triggerOn condition occurs.
	 */
	public ScreenTransition triggerOn(ObservableState s, Boolean value) {
		triggerOn(s, value, null);
		return this;
	}
	
	/**
	 * triggerOn is the opposite of waitFor.  If you're a triggerOn
	 * condition, you will set the transition immediately to True 
	 * when this or any other triggerOn condition occurs.
	 */
	public ScreenTransition triggerOn(ObservableState s, Boolean value, String moniker) {
		add(new Condition(s, value, moniker, true));
		return this;
	}
	
	/**
	 * Nothing here removes the listener, so this transition stays attached to the state.
	 */
	protected void add(Condition c) {
		mTransitionConditions.add(c);
		c.mState.addListener(this);
	}

	/**
	 * Hook run when the conditions fire. It can run once per qualifying state change, so more than
	 * once.
	 */
	protected void onTransitionTriggered(){
		
	}
}
