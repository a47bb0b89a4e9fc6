package com.veltavo.android.events.exceptions

/**
 * A failure of the events library.
 */
open class DiscoveryEventsException(cause: Throwable?) : Exception(cause?.message, cause)
