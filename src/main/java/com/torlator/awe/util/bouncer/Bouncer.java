/*
 * Contract for scheduling a runnable with bounce and withdrawing it with cancel.
 */
package com.torlator.awe.util.bouncer;

public interface Bouncer {

    void bounce(Runnable runnable);

    void cancel();
}
