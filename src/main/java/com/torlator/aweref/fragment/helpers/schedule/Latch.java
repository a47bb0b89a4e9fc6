package com.torlator.aweref.fragment.helpers.schedule;

/**
 * Simple state saving construct that allows toggling between true and false and
 * responding to the successful transition.
 */
public class Latch implements Runnable {

    /**
     * TRANSITION and NO_TRANSITION are declared above mToggle because instance fields initialise
     * in order. Declared below it, they would still be null when mToggle is assigned.
     */
    private Runnable TRANSITION = new Runnable() {

        @Override
        public void run() {
            // Disarmed before onTransition runs, so a toggle() made from inside onTransition does
            // nothing and the latch flips only once.
            mToggle = NO_TRANSITION;
            onTransition(setState(!getState()));
        }
    };
    private Runnable NO_TRANSITION = new Runnable() {

        @Override
        public void run() {
            // Do nothing
        }
    };

    private Runnable mToggle = TRANSITION;
    private boolean mFlag = false;

    public Latch() {

    }

    /**
     * Sets the starting state without using up the single toggle.
     */
    public Latch(boolean startingState) {
        mFlag = startingState;
    }

    /**
     * Toggling the boolean will cause the value to switch from "true" to
     * "false" and vice-versa. Only the first toggle switches; once switched,
     * a call to {@link #onTransition(boolean)} will occur.
     */
    public void toggle() {
        // Only the first call changes the state. Every later call runs the empty NO_TRANSITION.
        mToggle.run();
    }

    /**
     * Get current state.
     * 
     * @return True or false value corresponding with given state.
     */
    protected boolean getState() {
        return mFlag;
    }

    /**
     * Set the state directly
     * 
     * @return The new state
     */
    protected boolean setState(boolean setToState) {
        mFlag = setToState;
        return setToState;
    }

    /**
     * Calls {@link #whenTrue()} or {@link #whenFalse()} depending on the current state.
     */
    @Override
    public void run() {
        if (getState() == false)
            whenFalse();
        else
            whenTrue();
    }

    /**
     * Override that is called from run() when the boolean value is "true".
     */
    protected void whenTrue() {
    }

    /**
     * Override that is called from run() when the boolean value is "false".
     */
    protected void whenFalse() {
    }

    /**
     * Override that is called after the boolean value is reversed true <-
     * switches over to -> false or false <- switches over to -> true.
     * 
     * @param toState - Tells the boolean value the state was reversed to.
     */
    protected void onTransition(boolean toState) {
    }
}
