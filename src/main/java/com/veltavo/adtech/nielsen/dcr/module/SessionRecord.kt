package com.veltavo.adtech.nielsen.dcr.module

/**
 * The current Nielsen session, and when a payload last went out in it.
 */
data class SessionRecord(val sessionId: String, val lastUsed: Long)
