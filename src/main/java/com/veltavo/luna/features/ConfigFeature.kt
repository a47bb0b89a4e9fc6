package com.veltavo.luna.features

import com.veltavo.luna.data.LunaConfigurationDataStore
import com.veltavo.luna.data.LunaSonicRepository
import com.veltavo.luna.domain.models.LunaConfig
import com.veltavo.luna.domain.models.LunaPreferences
import com.veltavo.luna.domain.usecases.BottomNavUseCase
import io.reactivex.Single

/**
 * The app configuration from the content API, and the environment the SDK runs against.
 */
class ConfigFeature(
    private val sonicRepository: LunaSonicRepository,
    private val lunaPreferences: LunaPreferences,
    private val bottomNavUseCase: BottomNavUseCase,
    private val lunaConfigurationDataStore: LunaConfigurationDataStore
) {
    /** The realm the SDK was initialized in. */
    fun getEnvironment(): String = lunaConfigurationDataStore.getRealm()

    /**
     * Loads the configuration. When it names a navigation collection, that collection is kept and
     * the navigation bar is built from it first; a bar that fails to load leaves the bar as it was.
     */
    fun loadConfig(): Single<LunaConfig> =
        sonicRepository.getConfig()
            .map { LunaConfig.from(it) }
            .flatMap { config ->
                val collectionId = config.navigationCollectionId
                if (collectionId.isNullOrEmpty()) {
                    Single.just(config)
                } else {
                    lunaPreferences.setNavigationCollectionId(collectionId)
                    bottomNavUseCase.updateBottomNav(null).onErrorComplete().andThen(Single.just(config))
                }
            }
}
