/*
 * Forwards ConnectivityManager callbacks straight to the shared subject without remembering which
 * network sent them: each capability change publishes that network's mapped state, and any loss
 * publishes disconnected.
 */
package com.veltavo.olof.networking

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import io.reactivex.subjects.Subject

internal class SimpleNetworkStateCallback(private val networkConnection: Subject<ConnectivityEvent>,
                                          private val mapNetworkCapabilitiesToConnectionState: (NetworkCapabilities) -> ConnectivityEvent.Connected)
    : ConnectivityManager.NetworkCallback() {

     override fun onCapabilitiesChanged(network: Network,
                                        networkCapabilities: NetworkCapabilities) {
        networkConnection.onNext(mapNetworkCapabilitiesToConnectionState(networkCapabilities))
    }

     override fun onLost(network: Network) {
        // Losing one network reports disconnected even while another network is still up, unlike
        // NetworkStateTracker.
        networkConnection.onNext(ConnectivityEvent.StateConstants.disconnected)
    }

}
