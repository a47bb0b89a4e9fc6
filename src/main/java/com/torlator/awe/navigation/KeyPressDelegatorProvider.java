package com.torlator.awe.navigation;

/**
 * Implemented by activities whose fragments register for key presses.
 */
public interface KeyPressDelegatorProvider {
    KeyPressDelegator getKeyPressDelegator();
}
