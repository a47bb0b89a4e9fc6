package com.veltavo.adtech.common.network

/**
 * The device's connection as adtech sees it.
 */
sealed class NetworkConnectionState {
    data class Connected(val hasInternet: Boolean, val isValidated: Boolean) : NetworkConnectionState()

    object Disconnected : NetworkConnectionState() {
        override fun toString(): String = "Disconnected"
    }
}
