package com.veltavo.adtech.integrations.luna

import com.veltavo.adtech.core.models.Session

/**
 * The playback session the app is in, if any.
 */
sealed class SessionState {
    object InactiveSession : SessionState()

    data class ActiveSession(val session: Session) : SessionState()
}
