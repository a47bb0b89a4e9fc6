package com.veltavo.tve.domain.usecases

/**
 * Whether the config turns Branch deep linking on; a missing setting counts as off.
 */
class BranchioEnabledUseCase(
    private val getConfigUseCase: ConfigManager,
) {
    fun isBranchioEnabled(): Boolean = getConfigUseCase.getFeaturesConfig()?.branchio?.enabled == true
}
