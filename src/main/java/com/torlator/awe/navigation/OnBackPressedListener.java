package com.torlator.awe.navigation;

/**
 * Receives back presses from a {@link BackPressDelegator}.
 */
public interface OnBackPressedListener {

    /**
     * @return true if the press was handled, which stops it from reaching later listeners
     */
    boolean onBackPressed();
}
