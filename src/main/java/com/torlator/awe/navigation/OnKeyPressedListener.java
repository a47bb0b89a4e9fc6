package com.torlator.awe.navigation;

import android.view.KeyEvent;

/**
 * Receives key presses from a {@link KeyPressDelegator}.
 */
public interface OnKeyPressedListener {

    /**
     * @return true if the key was handled
     */
    boolean onKeyDown(int keyCode, KeyEvent event);

    /**
     * @return true if the key was handled
     */
    boolean onKeyUp(int keyCode, KeyEvent event);
}
