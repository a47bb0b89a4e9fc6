package com.veltavo.android.events.interfaces

import com.veltavo.android.events.reachability.ReachabilityService
import kotlinx.coroutines.flow.Flow

/**
 * The device's network connection.
 */
interface IReachabilityService {
    val isConnected: Boolean
    val currentNetworkConnection: ReachabilityService.NetworkConnection

    /** The connection, again on each change; null when it can't be watched. */
    fun observeNetworkConnection(): Flow<ReachabilityService.NetworkConnection>?
}
