package com.veltavo.adtech.core.adapters.device

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import com.veltavo.adtech.common.network.NetworkConnectionState
import io.reactivex.subjects.Subject
import timber.log.Timber

/**
 * Callback for multiple, simultaneous, network connections.
 * The callback is triggered for all network changes across available, connected networks.
 *
 * The state of each network is tracked individually and a combined state is published:
 * connected if any network is known, disconnected once all of them are lost.
 */
internal class MultiNetworkCallback(
        private val networkConnection: Subject<NetworkConnectionState>,
        private val mapNetworkCapabilitiesToNetworkConnectionState: (NetworkCapabilities) -> NetworkConnectionState.Connected
) : ConnectivityManager.NetworkCallback() {

    /**
     * One entry per network, replaced on each capability change and removed only in onLost.
     */
    private val connectionStates =
            mutableMapOf<Network, NetworkConnectionState.Connected>()

    private fun publishState() {
        // The flags are ORed independently, e.g. Wi-Fi without internet plus validated cellular
        // gives hasInternet = true and isValidated = true, possibly from different networks.
        val connectionState = if (connectionStates.isNotEmpty()) {
            NetworkConnectionState.Connected(
                    hasInternet = connectionStates.values.any { it.hasInternet },
                    isValidated = connectionStates.values.any { it.isValidated }
            )
        } else {
            // Emitted only once every tracked network has been lost.
            NetworkConnectionState.Disconnected
        }

        networkConnection.onNext(connectionState)
    }

    override fun onCapabilitiesChanged(
            network: Network,
            networkCapabilities: NetworkCapabilities
    ) {
        // A repeated change for the same network replaces its entry rather than adding a second
        // one.
        connectionStates[network] = mapNetworkCapabilitiesToNetworkConnectionState(networkCapabilities)

        Timber.d("Network change on network $network; " +
                "internet capability = ${networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)}")

        publishState()
    }

    override fun onLost(network: Network) {
        connectionStates.remove(network)

        Timber.d("Lost connection on network $network")

        publishState()
    }
}
