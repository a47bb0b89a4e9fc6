/*
 * Stores a nullable session id and reads it back.
 */
package com.veltavo.adtech.core.adapters.luna

interface UserSessionIdStorage {
    fun setSessionId(sessionId: String?)
    fun getSessionId(): String?
}
