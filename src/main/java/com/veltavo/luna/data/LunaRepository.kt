package com.veltavo.luna.data

import com.veltavo.sonicclient.SonicClient
import timber.log.Timber

/**
 * Restores the SDK's content API client when the app starts again after it was connected before,
 * so calls made before the app's own start has run reach the API. The SDK counts as initialized
 * only once the app has initialized it.
 */
class LunaRepository(
    private val sonicRepository: LunaSonicRepository,
    private val configurationDataStore: LunaConfigurationDataStore
) {
    fun initialize() {
        if (!configurationDataStore.isConfigured()) return
        sonicRepository.initWithBaseUrl(
            configurationDataStore.getUrl(),
            configurationDataStore.getRealm(),
            SonicClient.Params(
                product = configurationDataStore.getProduct(),
                clientId = configurationDataStore.getClientId(),
                appName = configurationDataStore.getAppName(),
                appVersionName = configurationDataStore.getAppVersionName(),
                deviceId = "",
                configName = configurationDataStore.getConfig(),
                osName = "Android",
                brandId = configurationDataStore.getBrand(),
                homeTerritoryHint = configurationDataStore.getHomeTerritory()
            )
        ).subscribe({ Timber.d("Content API client restored") }, { Timber.e(it, "Failed to restore the content API client") })
    }
}
