package com.veltavo.tve.data.model.events

import com.veltavo.android.events.SessionState

/**
 * Gives the state of the current analytics session.
 */
interface SessionStateProvider {
    val currentSessionState: SessionState
}
