/*
 * Tracks each network reported by ConnectivityManager callbacks and, after every change, pushes
 * one merged connectivity event to the shared subject. Capability updates store the mapper's state
 * for that network and a loss removes it, so the published state covers only networks still known.
 */
package com.veltavo.olof.networking

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import io.reactivex.subjects.Subject

internal class NetworkStateTracker(private val networkConnection: Subject<ConnectivityEvent>,
                                   private val mapNetworkCapabilitiesToConnectionState: (NetworkCapabilities) -> ConnectivityEvent.Connected)
    : ConnectivityManager.NetworkCallback() {

    /**
     * Keyed by Network, so repeated updates for one network overwrite its entry.
     */
    private val networkStates = mutableMapOf<Network, ConnectivityEvent.Connected>()

    // Combines the states of all known networks into one published state.
    private fun publishState() {
        val state = if (networkStates.isNotEmpty()) {
            // For example, one transient network plus one persistent network yields
            // Connected(transient = true, persistent = true).
            ConnectivityEvent.Connected(transient = networkStates.values.any { it.transient }, persistent = networkStates.values.any { it.persistent })
        } else ConnectivityEvent.StateConstants.disconnected
        networkConnection.onNext(state)
    }

     override fun onCapabilitiesChanged(network: Network,
                                        networkCapabilities: NetworkCapabilities) {
        networkStates[network] = mapNetworkCapabilitiesToConnectionState(networkCapabilities)
        publishState()
    }

     override fun onLost(network: Network) {
        networkStates.remove(network)
        publishState()
    }
}
