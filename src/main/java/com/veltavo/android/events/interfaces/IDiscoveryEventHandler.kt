package com.veltavo.android.events.interfaces

import com.veltavo.android.events.exceptions.DiscoveryEventsException

/**
 * Told how a send of events ended.
 */
interface IDiscoveryEventHandler {
    /** The events were taken; [lastSentTimeStamp] is when they were sent. */
    fun onSuccess(lastSentTimeStamp: Long)

    fun onError(exception: DiscoveryEventsException)
}
