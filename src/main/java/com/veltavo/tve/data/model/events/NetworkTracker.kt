package com.veltavo.tve.data.model.events

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest

/**
 * Builds a request for bluetooth, cellular, wifi and ethernet transports and registers it
 * together with the network callback, [KnownNetworks].
 */
class NetworkTracker(
    private val connectivityManager: ConnectivityManager,
    private val networkCallback: KnownNetworks
) {

    /**
     * The transport types are alternatives, so a network with any one of them matches.
     */
    private val networkRequest =
        NetworkRequest.Builder()
            .addTransportType(NetworkCapabilities.TRANSPORT_BLUETOOTH)
            .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .addTransportType(NetworkCapabilities.TRANSPORT_ETHERNET)
            .build()

    /**
     * Registering the same callback twice throws IllegalArgumentException, so this must pair with
     * one unregister.
     */
    fun registerNetworkChangedCallback() =
        connectivityManager.registerNetworkCallback(networkRequest, networkCallback)

    /**
     * Unregistering a callback that is not registered throws IllegalArgumentException.
     */
    fun unregisterNetworkChangedCallback() =
        connectivityManager.unregisterNetworkCallback(networkCallback)
}
