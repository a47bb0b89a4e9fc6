package com.veltavo.android.events

import java.util.UUID

/**
 * The events session: its id, when it started, and when it expires. Each tracked event moves the
 * expiry [sessionTTLInS] seconds ahead; an expired session restarts with a new id, which
 * [sessionIdUpdater] is told.
 */
class SessionState(private val sessionIdUpdater: SessionStateUpdater?) {

    var id: String = ""
        private set
    var createdTime: Long = 0
        private set
    var expirationTime: Long = 0
        private set

    /** True once the session has an id. */
    val isInitialized: Boolean
        get() = id.isNotEmpty()

    /** Milliseconds since the session started. */
    val offset: Long
        get() = System.currentTimeMillis() - createdTime

    init {
        restart()
    }

    fun isExpired(): Boolean = System.currentTimeMillis() > expirationTime

    fun updateExpirationTime() {
        expirationTime = System.currentTimeMillis() + sessionTTLInS * 1000
    }

    fun restart() {
        id = UUID.randomUUID().toString()
        createdTime = System.currentTimeMillis()
        updateExpirationTime()
        sessionIdUpdater?.idChanged(id)
    }

    companion object {
        /** Seconds a session lives without events; the event manager sets it from its config. */
        var sessionTTLInS: Long = EventManagerConfig.DEFAULT_SESSION_TTL_INTERVAL_S
    }
}
