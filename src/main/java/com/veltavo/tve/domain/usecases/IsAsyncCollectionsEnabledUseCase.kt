package com.veltavo.tve.domain.usecases

/**
 * Whether the config turns on refreshing collections after the page has loaded; a missing setting
 * counts as off.
 */
class IsAsyncCollectionsEnabledUseCase(
    private val getConfigUseCase: ConfigManager,
) {
    fun isAsyncCollectionsEnabled(): Boolean =
        getConfigUseCase.getFeaturesConfig()?.asyncCollections?.enabled == true
}
