package com.veltavo.olof.networking

/**
 * A change of the device's network state.
 */
sealed class ConnectivityEvent {
    /**
     * The combined state of the device's networks: [transient] for metered ones such as mobile
     * data, [persistent] for unmetered ones such as WiFi. Neither set means no connection.
     */
    data class Connected(val transient: Boolean, val persistent: Boolean) : ConnectivityEvent() {
        val isConnected: Boolean
            get() = transient || persistent
    }

    object StateConstants {
        val disconnected = Connected(transient = false, persistent = false)
    }
}
