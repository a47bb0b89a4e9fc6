package com.veltavo.luna.mobile.presentation.viewmodel

import android.view.KeyEvent

/**
 * The key presses of the player activity, which its pages react to (e.g. space pauses).
 */
class PlayerViewModel(private val relay: KeyEventViewModel.KeyEventRelay) : KeyEventViewModel(relay) {
    fun onKeyEvent(keyCode: Int, event: KeyEvent?) {
        relay.events.tryEmit(KeyPressEvent(keyCode) to event)
    }
}
