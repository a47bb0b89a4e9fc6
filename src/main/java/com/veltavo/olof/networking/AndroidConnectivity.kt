/*
 * Turns the system's network callbacks into a replayed stream of connection states. At
 * construction, a tracker is registered with the subject and with toConnected, which describes
 * each network.
 */
package com.veltavo.olof.networking

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

/**
 * Network state from the system's connectivity service: starts disconnected and follows every
 * network that offers internet access.
 */
class AndroidConnectivity(context: Context) : ConnectivityObservable {

    private val states: BehaviorSubject<ConnectivityEvent> =
        BehaviorSubject.createDefault(ConnectivityEvent.StateConstants.disconnected)

    init {
        // With no connectivity service, no callback is registered and the state stays
        // disconnected.
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        connectivityManager?.registerNetworkCallback(
            NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build(),
            NetworkStateTracker(states, ::toConnected)
        )
    }

    override fun observeConnectivity(): Observable<ConnectivityEvent> = states.distinctUntilChanged()

    private fun toConnected(capabilities: NetworkCapabilities): ConnectivityEvent.Connected {
        // Unmetered networks count as persistent and all others as transient, so every result
        // built here reports connected.
        val unmetered = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED)
        return ConnectivityEvent.Connected(transient = !unmetered, persistent = unmetered)
    }
}
