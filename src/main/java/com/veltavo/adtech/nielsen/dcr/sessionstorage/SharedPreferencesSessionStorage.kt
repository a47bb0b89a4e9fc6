/*
 * Persists two value pairs in Android SharedPreferences: a first-party id with its creation time,
 * and a session id with its last-used time. Each load reads both keys of one pair and returns null
 * unless both are present and readable. Each save writes its pair in one edit batch. saveLastUsed
 * rewrites only the session timestamp, so a later loadSession pairs it with the last saved session
 * id, or still returns null if no id was ever saved.
 */
package com.veltavo.adtech.nielsen.dcr.sessionstorage

import androidx.core.content.edit
import com.veltavo.adtech.core.adapters.device.PreferencesProvider
import com.veltavo.adtech.nielsen.dcr.module.NielsenSessionStorage
import com.veltavo.adtech.nielsen.dcr.module.ReportingSession
import com.veltavo.adtech.nielsen.dcr.module.SessionRecord

class SharedPreferencesSessionStorage(sharedPreferencesStorageProvider: PreferencesProvider) :
    NielsenSessionStorage {
    private val sharedPreferencesStorage = sharedPreferencesStorageProvider.preferences

    // A value stored under the key with another type is treated as missing.
    override fun loadFirstPartyId(): ReportingSession? {
        val id: String? = try {
            sharedPreferencesStorage.getString(nielsenPrefsKey, null)
        } catch (t: ClassCastException) {
            null
        }
        val createdTime = try {
            sharedPreferencesStorage.getLong(nielsenPrefsKeyTimestamp, -1)
        } catch (t: ClassCastException) {
            -1L
        }
        // -1 is the absence marker, so a creation time actually stored as -1 also yields null.
        return if (id != null && createdTime != -1L) {
            ReportingSession(id, createdTime)
        } else null
    }

    override fun loadSession(): SessionRecord? {
        val sessionId: String? = try {
            sharedPreferencesStorage.getString(nielsenSessionIdKey, null)
        } catch (t: ClassCastException) {
            null
        }
        val lastUsed = try {
            sharedPreferencesStorage.getLong(nielsenSessionLastUsedKey, -1)
        } catch (t: ClassCastException) {
            -1L
        }
        // Both halves must be present: an id without a last-used time, for example after only
        // saveSession failed midway, reads as no session.
        return if (sessionId != null && lastUsed != -1L) SessionRecord(sessionId, lastUsed) else null
    }

    override fun saveFirstPartyId(firstPartyId: ReportingSession) {
        // The core-ktx edit block applies its changes with apply() by default, so the write is
        // queued rather than committed synchronously.
        sharedPreferencesStorage.edit {
            putString(nielsenPrefsKey, firstPartyId.id)
            putLong(nielsenPrefsKeyTimestamp, firstPartyId.createdTime)
        }
    }

    override fun saveLastUsed(timestamp: Long) {
        // Only the last-used key changes; the stored session id is left as it was.
        sharedPreferencesStorage.edit {
            putLong(nielsenSessionLastUsedKey, timestamp)
        }
    }

    override fun saveSession(session: SessionRecord) {
        sharedPreferencesStorage.edit {
            putString(nielsenSessionIdKey, session.sessionId)
            putLong(nielsenSessionLastUsedKey, session.lastUsed)
        }
    }

    companion object {
        internal const val nielsenPrefsKey = "com.veltavo.adtech.nielsen.fpid"
        internal const val nielsenPrefsKeyTimestamp = "com.veltavo.adtech.nielsen.fpcrtm"
        internal const val nielsenSessionIdKey = "com.veltavo.adtech.nielsen.sessionid"
        internal const val nielsenSessionLastUsedKey = "com.veltavo.adtech.nielsen.lastused"
    }
}
