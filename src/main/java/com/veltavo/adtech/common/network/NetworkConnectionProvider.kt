package com.veltavo.adtech.common.network

import io.reactivex.Observable

/**
 * Reports every change of the device's connection.
 */
interface NetworkConnectionProvider {
    val connectionState: Observable<NetworkConnectionState>
}
