package com.veltavo.android.events

import java.util.Collections

/**
 * The events waiting for the next batch. The manager sends the batch once [eventsLimit] events
 * wait, and the flush timer sends whatever waits on each tick.
 */
class DiscoveryEventsQueue(val eventsLimit: Int) {

    /** The waiting events; sending a batch takes them out of this list. */
    val list: MutableList<DiscoveryEvent> = Collections.synchronizedList(mutableListOf())

    fun add(event: DiscoveryEvent) {
        list.add(event)
    }

    fun size(): Int = list.size
}
