/*
 * Builds the concrete NielsenRepository from the network service's API client, a
 * NetworkConnectionObserver tied to the app context, and the chosen endpoint.
 */
package com.veltavo.adtech.nielsen.dcr

import android.content.Context
import com.veltavo.adtech.common.network.NetworkService
import com.veltavo.adtech.core.adapters.device.NetworkConnectionObserver
import com.veltavo.adtech.nielsen.dcr.module.NielsenRepository
import com.veltavo.adtech.nielsen.dcr.repository.NielsenRepositoryImpl

fun createRepository(
    apiEndpoint: String,
    appContext: Context,
    networkService: NetworkService
): NielsenRepository {
    // Each call creates a new repository and a new connection observer; nothing is cached here.
    return NielsenRepositoryImpl(
        networkService.apiClient,
        NetworkConnectionObserver(appContext),
        apiEndpoint = apiEndpoint
    )
}
