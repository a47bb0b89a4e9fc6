package com.veltavo.android.events.interfaces

import com.veltavo.android.events.DiscoveryEvent
import java.io.File

/**
 * Keeps events while the device is offline.
 */
interface IDiskCache {
    /** The file the events are kept in; its size is the cache's size. */
    val databaseFile: File

    /** The kept events, oldest first. */
    val data: List<DiscoveryEvent>

    fun saveData(event: DiscoveryEvent)

    fun purgeData()
}
