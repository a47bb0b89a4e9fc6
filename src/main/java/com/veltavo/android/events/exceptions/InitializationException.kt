package com.veltavo.android.events.exceptions

/**
 * The event manager was set up with what it can't work with.
 */
class InitializationException(cause: Exception) : DiscoveryEventsException(cause)
