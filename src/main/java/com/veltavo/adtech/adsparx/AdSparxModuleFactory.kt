/*
 * Builds the AdSparx module dependencies from one plugin and one network service. The repository
 * uses the service's API client, and the metadata adapter listens to the manifest events of the
 * plugin's SSAI controller.
 */
package com.veltavo.adtech.adsparx

import com.veltavo.adtech.adsparx.adapter.AdSparxMetadataAdapter
import com.veltavo.adtech.adsparx.adapter.AdSparxRepositoryImpl
import com.veltavo.adtech.adsparx.module.AdSparxModule
import com.veltavo.adtech.common.network.NetworkService
import com.veltavo.adtech.core.adapters.luna.LunaSsaiAdapter

fun createModule(
    plugin: LunaSsaiAdapter,
    networkService: NetworkService
): AdSparxModule.AdSparxModuleDependencies {
    return AdSparxModule.AdSparxModuleDependencies(
        AdSparxRepositoryImpl(networkService.apiClient),
        AdSparxMetadataAdapter(plugin.ssaiController.manifestEvents)
    )
}
