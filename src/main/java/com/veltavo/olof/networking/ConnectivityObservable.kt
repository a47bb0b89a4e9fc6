/*
 * Supplies the device's network state as a stream of connectivity events.
 */
package com.veltavo.olof.networking

import io.reactivex.Observable

interface ConnectivityObservable {
    fun observeConnectivity(): Observable<ConnectivityEvent>
}
