package com.veltavo.debugoverlay

import android.view.MotionEvent

/**
 * Counts quick taps on the player; five in a row ask to switch the debug overlay.
 */
class DebugOverlayTouchHandler(private val manager: DebugOverlayManager) {
    private var taps = 0
    private var lastTapMs = 0L

    fun onTouchEvent(event: MotionEvent) {
        if (event.actionMasked != MotionEvent.ACTION_UP) return
        taps = if (event.eventTime - lastTapMs <= TAP_WINDOW_MS) taps + 1 else 1
        lastTapMs = event.eventTime
        if (taps >= TAPS) {
            taps = 0
            manager.requestOverlay()
        }
    }

    companion object {
        private const val TAPS = 5
        private const val TAP_WINDOW_MS = 400L
    }
}
