package com.veltavo.luna.mobile.presentation.viewmodel

import android.view.KeyEvent
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * The key presses of the activity in front, for the pages it shows.
 */
open class KeyEventViewModel(private val relay: KeyEventRelay) : ViewModel() {
    fun keyEvents(): Flow<Pair<KeyPressEvent, KeyEvent?>> = relay.events

    /**
     * Carries key presses from the activity that receives them to the pages that react to them.
     */
    class KeyEventRelay {
        val events = MutableSharedFlow<Pair<KeyPressEvent, KeyEvent?>>(extraBufferCapacity = 16)
    }
}
