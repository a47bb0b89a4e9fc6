package com.veltavo.tve.data.model.events

import android.net.ConnectivityManager
import android.net.Network
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.veltavo.android.events.payloads.ClientAttributes
import org.koin.core.KoinComponent
import org.koin.core.inject
import timber.log.Timber

/**
 * Every time a new network is available, log it and update [DiscoveryEventTracker] network type.
 * When a network is lost, check to see if there are any remaining and update the network type
 * to none if there are no remaining, available networks. Each time the list of networks change,
 * we also update a MutableLiveData.
 */
class KnownNetworks(private val connectivityManager: ConnectivityManager) :
    ConnectivityManager.NetworkCallback(), KoinComponent {
    /**
     * This list lets losing one network keep the type while another network remains available.
     */
    private val knownAvailableNetworks = mutableListOf<Network>()
    private val discoveryEvents: DiscoveryEventTracker by inject()

    private val _networkCheckLiveData = MutableLiveData<Boolean>()
    val networkCheckLiveData: LiveData<Boolean> = _networkCheckLiveData

    override fun onAvailable(network: Network) {
        knownAvailableNetworks.add(network)
        // postValue is safe from the callback thread, while setValue must be called on the main
        // thread.
        _networkCheckLiveData.postValue(true)
        val networkType = network.getNetworkTypeForEvents(connectivityManager)
        Timber.tag("Events").d("network found ($network) - Set to $networkType")
        // The reported type follows the most recently available network, not necessarily the
        // default one.
        discoveryEvents.updateConnectionType(networkType)
    }

    override fun onLost(network: Network) {
        knownAvailableNetworks.remove(network)
        Timber.tag("Events").d("network lost ($network)")
        // false is posted only when no other networks remain in the list.
        _networkCheckLiveData.postValue(knownAvailableNetworks.isNotEmpty())
        // NONE is reported only when the last known network is gone.
        if (knownAvailableNetworks.isEmpty()) {
            discoveryEvents.updateConnectionType(ClientAttributes.ConnectionType.NONE)
        }
    }
}
