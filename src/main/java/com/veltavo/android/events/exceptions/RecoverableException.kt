package com.veltavo.android.events.exceptions

/**
 * A send that failed for a passing reason, such as the network; the events can go again.
 */
class RecoverableException(cause: Throwable) : DiscoveryEventsException(cause)
