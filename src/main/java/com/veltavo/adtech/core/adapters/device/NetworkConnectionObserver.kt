/*
 * Exposes the device's connection state as a subject that replays its latest value. During
 * construction it registers one platform callback to feed that subject: the default-network
 * callback on API 24 and above, and otherwise a callback for every network matched by an empty
 * request. Both callbacks share the same mapper, which turns platform capabilities into a
 * Connected state.
 */
package com.veltavo.adtech.core.adapters.device

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import com.veltavo.adtech.common.network.NetworkConnectionProvider
import com.veltavo.adtech.common.network.NetworkConnectionState
import io.reactivex.subjects.BehaviorSubject

/**
 * Adapter to observe device's network connection.
 *
 * Provides a reactive [NetworkConnectionProvider] by delegating to platform-specific callbacks,
 * depending on the SDK version:
 * - [DefaultNetworkCallback] - registered for the default network only,
 *   available from Android Nougat, API 24.
 * - [MultiNetworkCallback] - registered for all networks via [ConnectivityManager.registerNetworkCallback],
 *   available from Android Lollipop, API 21.
 */
internal class NetworkConnectionObserver(
        context: Context
) : NetworkConnectionProvider {

    /**
     * A BehaviorSubject replays the latest state to each new subscriber, but it stays empty until
     * the first callback fires.
     */
    override val connectionState: BehaviorSubject<NetworkConnectionState> = BehaviorSubject.create()

    init {
        // Construction throws IllegalStateException below API 21.
        check(Build.VERSION.SDK_INT >= 21)

        with(context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager) {
            when {
                // If there is no ConnectivityManager, no callback is registered and the subject
                // never emits.
                this == null -> Unit
                Build.VERSION.SDK_INT >= 24 -> registerDefaultNetworkCallback(
                        DefaultNetworkCallback(
                                networkConnection = connectionState,
                                mapNetworkCapabilitiesToNetworkConnectionState = ::mapNetworkCapabilitiesToDomain
                        )
                )
                else -> registerNetworkCallback(
                        NetworkRequest.Builder().build(),
                        MultiNetworkCallback(
                                networkConnection = connectionState,
                                mapNetworkCapabilitiesToNetworkConnectionState = ::mapNetworkCapabilitiesToDomain
                        )
                )
            }
        }
    }

    private fun mapNetworkCapabilitiesToDomain(
            networkCapabilities: NetworkCapabilities
    ): NetworkConnectionState.Connected {
        val hasInternet = networkCapabilities.hasCapability(
                NetworkCapabilities.NET_CAPABILITY_INTERNET
        )

        // NET_CAPABILITY_VALIDATED only exists from API 23, so on API 21 or 22 every network
        // counts as validated. For example, a network with the internet capability maps to
        // Connected(hasInternet = true, isValidated = true).
        val isValidated = if (Build.VERSION.SDK_INT >= 23) {
            networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        } else {
            true
        }

        return NetworkConnectionState.Connected(
                hasInternet = hasInternet,
                isValidated = isValidated
        )
    }
}
