package com.veltavo.adtech.integrations.luna

import com.veltavo.adtech.core.models.Session

/**
 * The playback session the app is in, if any.
 */
sealed class SessionState2 {
    object InactiveSession : SessionState2()

    data class ActiveSession(val session: Session) : SessionState2()
}
