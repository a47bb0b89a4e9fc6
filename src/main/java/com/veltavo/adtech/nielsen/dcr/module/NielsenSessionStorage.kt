package com.veltavo.adtech.nielsen.dcr.module

/**
 * Keeps the first-party id and the current session across app starts.
 */
interface NielsenSessionStorage {
    fun loadFirstPartyId(): ReportingSession?
    fun saveFirstPartyId(firstPartyId: ReportingSession)
    fun loadSession(): SessionRecord?
    fun saveSession(session: SessionRecord)
    fun saveLastUsed(timestamp: Long)
}
