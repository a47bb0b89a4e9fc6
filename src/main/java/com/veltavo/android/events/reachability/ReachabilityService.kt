/*
 * Reports the device's default network as one NetworkConnection, both as a snapshot and as a
 * stream. Both paths go through connectionOf, which first checks for internet capability and then
 * checks transports in a fixed order. The snapshot reads the active network's capabilities on each
 * access. The stream registers a default-network callback while it is collected. A missing
 * connectivity service gives NONE for the snapshot, so isConnected is false, and gives a null
 * flow.
 */
package com.veltavo.android.events.reachability

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import com.veltavo.android.events.interfaces.IReachabilityService
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * The device's default network, from the system's connectivity service.
 */
class ReachabilityService(context: Context) : IReachabilityService {

    enum class NetworkConnection {
        WIFI,
        CELLULAR,
        ETHERNET,
        OTHER,
        NONE
    }

    private val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?

    override val currentNetworkConnection: NetworkConnection
        get() = connectionOf(connectivityManager?.let { it.getNetworkCapabilities(it.activeNetwork) })

    override val isConnected: Boolean
        get() = currentNetworkConnection != NetworkConnection.NONE

    override fun observeNetworkConnection(): Flow<NetworkConnection>? = connectivityManager?.let { manager ->
        callbackFlow {
            val callback = object : ConnectivityManager.NetworkCallback() {
                override fun onCapabilitiesChanged(network: Network, capabilities: NetworkCapabilities) {
                    trySend(connectionOf(capabilities))
                }

                override fun onLost(network: Network) {
                    trySend(NetworkConnection.NONE)
                }
            }
            manager.registerDefaultNetworkCallback(callback)
            // Ending collection unregisters the callback, so it does not outlive the collector.
            awaitClose { manager.unregisterNetworkCallback(callback) }
        }.distinctUntilChanged()
    }

    /**
     * A network with both Wi-Fi and cellular transports reports WIFI, since Wi-Fi is checked
     * first; one without NET_CAPABILITY_INTERNET reports NONE whatever its transport.
     */
    private fun connectionOf(capabilities: NetworkCapabilities?): NetworkConnection = when {
        capabilities == null || !capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) ->
            NetworkConnection.NONE
        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> NetworkConnection.WIFI
        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> NetworkConnection.CELLULAR
        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> NetworkConnection.ETHERNET
        else -> NetworkConnection.OTHER
    }
}
