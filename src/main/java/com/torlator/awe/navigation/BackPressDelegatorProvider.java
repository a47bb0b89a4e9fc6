package com.torlator.awe.navigation;

/**
 * Implemented by activities whose fragments register for back presses.
 */
public interface BackPressDelegatorProvider {
    BackPressDelegator getBackPressDelegator();
}
