/*
 * Maps a network's transport capabilities to the connection type reported with discovery events,
 * falling back to UNKNOWN when capabilities are missing or match none of the listed transports.
 */
package com.veltavo.tve.data.model.events

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import com.veltavo.android.events.payloads.ClientAttributes

/**
 * Retrieve the network type for discovery events. This extends [Network] class.
 */
fun Network.getNetworkTypeForEvents(connectivityManager: ConnectivityManager): ClientAttributes.ConnectionType {
    val capabilities: NetworkCapabilities? =
        connectivityManager.getNetworkCapabilities(this)
    // A null capabilities result yields null from the when, which the trailing elvis turns into
    // UNKNOWN.
    return when {
        capabilities == null -> null
        // Order sets priority: a network with both ethernet and wifi transports reports ETHERNET.
        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> ClientAttributes.ConnectionType.ETHERNET
        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> ClientAttributes.ConnectionType.WIFI
        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> ClientAttributes.ConnectionType.CELLULAR
        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH) -> ClientAttributes.ConnectionType.BLUETOOTH
        else -> ClientAttributes.ConnectionType.UNKNOWN
    } ?: ClientAttributes.ConnectionType.UNKNOWN
}
