package com.veltavo.android.events.interfaces

import com.veltavo.android.events.DiscoveryEvent
import com.veltavo.android.events.exceptions.DiscoveryEventsException

/**
 * Sends events to the events API; the app supplies it.
 */
interface IHttpService {
    fun sendData(list: List<DiscoveryEvent?>?, eventHandler: IDiscoveryEventHandler?, lastSentTimeStamp: Long)

    /** A send that can't succeed, after its retries. */
    fun onError(exception: DiscoveryEventsException)
}
