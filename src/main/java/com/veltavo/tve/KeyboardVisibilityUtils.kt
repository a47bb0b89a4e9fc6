package com.veltavo.tve

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

object KeyboardVisibilityUtils {

    /**
     * Returns true if keyboard is visible.
     * This is an approximation: the keyboard counts as visible when more than 15% of the
     * root view's height lies below the visible display frame.
     */
    fun isKeyboardVisible(view: View): Boolean {
        val r = Rect()

        view.getWindowVisibleDisplayFrame(r)

        val viewLocation = IntArray(2)

        view.getLocationOnScreen(viewLocation)

        val height = view.rootView.height

        // Example: root height 2000, visible frame height 1200, view top at 0 gives 800, which is
        // above 300 (15%), so the keyboard counts as visible.
        return height.minus(r.height()).minus(viewLocation[1]) > height * 0.15
    }

    /**
     * Adds listener for the keyboard visibility
     * for [view]
     */
    fun addKeyboardListener(
        view: View,
        listener: KeyboardVisibilityListener
    ): ViewTreeObserver.OnGlobalLayoutListener {
        val viewTreeObserverListener = KeyboardLayoutListener(
            view,
            listener
        )
        view.viewTreeObserver.addOnGlobalLayoutListener(viewTreeObserverListener)
        // Keep this returned listener so it can be passed to removeKeyboardListener.
        return viewTreeObserverListener
    }

    /**
     * Removes view listener
     * for [view]
     */
    fun removeKeyboardListener(
        view: View?,
        viewTreeObserverListener: ViewTreeObserver.OnGlobalLayoutListener?
    ) {
        view?.viewTreeObserver?.removeOnGlobalLayoutListener(viewTreeObserverListener)
    }

    private class KeyboardLayoutListener(
        private val view: View,
        private val listener: KeyboardVisibilityListener
    ) : ViewTreeObserver.OnGlobalLayoutListener {
        /**
         * Starts false, so the first layout reports only if the keyboard is already open.
         */
        private var keyboardOpen = false

        override fun onGlobalLayout() {
            val isOpen = isKeyboardVisible(view)

            // Reports only transitions, because global layout fires on every layout pass.
            if (isOpen == keyboardOpen) {
                return
            } else {
                keyboardOpen = isOpen
            }

            listener.onKeyboardVisibilityChanged(keyboardOpen)
        }
    }
}
