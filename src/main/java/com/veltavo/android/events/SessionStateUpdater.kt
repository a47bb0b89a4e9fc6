package com.veltavo.android.events

/**
 * Told each time the events session gets a new id.
 */
interface SessionStateUpdater {
    fun idChanged(id: String)
}
