package com.veltavo.tve

/**
 * Callers get onKeyboardVisibilityChanged only when visibility actually flips.
 */
interface KeyboardVisibilityListener {

    /**
     * Called when the keyboard is shown or hidden
     *
     * @param isVisible true if the keyboard is shown, false if it's hidden
     */
    fun onKeyboardVisibilityChanged(isVisible: Boolean)
}
