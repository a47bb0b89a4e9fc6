/*
 * Forwards events about the default network from the platform into a shared subject. Each
 * capability change is turned into a connected state by the injected mapper, and each loss of the
 * network emits a disconnected state.
 */
package com.veltavo.adtech.core.adapters.device

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import androidx.annotation.RequiresApi
import com.veltavo.adtech.common.network.NetworkConnectionState
import io.reactivex.subjects.Subject
import timber.log.Timber

/**
 * Callback for the default network connection only.
 * Registered via [ConnectivityManager.registerDefaultNetworkCallback].
 *
 * Available since Nougat, API 24.
 */
@RequiresApi(24)
internal class DefaultNetworkCallback(
        private val networkConnection: Subject<NetworkConnectionState>,
        private val mapNetworkCapabilitiesToNetworkConnectionState: (NetworkCapabilities) -> NetworkConnectionState.Connected
) : ConnectivityManager.NetworkCallback() {

    override fun onCapabilitiesChanged(
            network: Network,
            networkCapabilities: NetworkCapabilities
    ) {
        Timber.d("Network change on default network $network; " +
                "internet capability = ${networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)}")
        // Every capability change publishes a complete state, so the same Connected value can
        // reach the subject several times in a row.
        networkConnection.onNext(mapNetworkCapabilitiesToNetworkConnectionState(networkCapabilities))
    }

    override fun onLost(network: Network) {
        Timber.d("Lost connection on default network $network")
        // Only the default network is tracked here, so Disconnected is emitted without checking
        // whether any other network is still up.
        networkConnection.onNext(NetworkConnectionState.Disconnected)
    }
}
