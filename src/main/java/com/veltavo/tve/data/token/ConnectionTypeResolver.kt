/*
 * Reports the kind of network the device is using. On Android M and later it uses the capabilities
 * API; below that it uses the older NetworkInfo API. Both paths map platform type codes onto
 * ConnectionType and return None when there is no active network. The capabilities path also
 * returns None when none of its four transports is present.
 */
package com.veltavo.tve.data.token

import android.net.ConnectivityManager
import android.net.ConnectivityManager.TYPE_BLUETOOTH
import android.net.ConnectivityManager.TYPE_ETHERNET
import android.net.ConnectivityManager.TYPE_MOBILE
import android.net.ConnectivityManager.TYPE_WIFI
import android.net.NetworkCapabilities
import android.net.NetworkCapabilities.TRANSPORT_BLUETOOTH
import android.net.NetworkCapabilities.TRANSPORT_CELLULAR
import android.net.NetworkCapabilities.TRANSPORT_ETHERNET
import android.net.NetworkCapabilities.TRANSPORT_WIFI
import android.net.NetworkInfo
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.os.Build.VERSION_CODES.M
import androidx.annotation.RequiresApi
import com.veltavo.tve.data.model.ConnectionType

class ConnectionTypeResolver(
    private val connectivityManager: ConnectivityManager,
    private val buildVersion: () -> Int = { SDK_INT }
) {

    // For example, a value of 23 or more takes the capabilities path, while 22 takes the
    // NetworkInfo path.
    fun resolveConnectionType(): ConnectionType = if (buildVersion() >= M) {
        resolveModernConnectionType()
    } else {
        resolveLegacyConnectionType()
    }

    @Suppress("DEPRECATION")
    fun resolveLegacyConnectionType(): ConnectionType =
        connectivityManager.activeNetworkInfo?.toConnectionType() ?: ConnectionType.None

    @Suppress("DEPRECATION")
    private fun NetworkInfo.toConnectionType(): ConnectionType = when (type) {
        TYPE_WIFI -> ConnectionType.Wifi
        TYPE_BLUETOOTH -> ConnectionType.Bluetooth
        TYPE_ETHERNET -> ConnectionType.Ethernet
        TYPE_MOBILE -> ConnectionType.Cellular
        else -> ConnectionType.Unknown
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    fun resolveModernConnectionType(): ConnectionType = connectivityManager
        .run { getNetworkCapabilities(activeNetwork) }
        ?.let { capabilities ->
            listOf(
                NetworkCapabilities.TRANSPORT_WIFI,
                NetworkCapabilities.TRANSPORT_CELLULAR,
                NetworkCapabilities.TRANSPORT_ETHERNET,
                NetworkCapabilities.TRANSPORT_BLUETOOTH
            )
                .firstOrNull { capabilities.hasTransport(it) }
                ?.toConnectionType()
        }
        ?: ConnectionType.None

    @RequiresApi(api = Build.VERSION_CODES.M)
    private fun Int.toConnectionType() = when (this) {
        TRANSPORT_CELLULAR -> ConnectionType.Cellular
        TRANSPORT_WIFI -> ConnectionType.Wifi
        TRANSPORT_BLUETOOTH -> ConnectionType.Bluetooth
        TRANSPORT_ETHERNET -> ConnectionType.Ethernet
        else -> ConnectionType.Unknown
    }
}
