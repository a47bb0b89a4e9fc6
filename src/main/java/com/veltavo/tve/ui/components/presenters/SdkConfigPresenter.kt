/*
 * Exposes the SDK's current login state, read fresh on every access of config and falling back to
 * Unauthenticated when none is reported.
 */
package com.veltavo.tve.ui.components.presenters

import com.veltavo.luna.LunaSdk
import com.veltavo.luna.domain.models.AuthState
import com.veltavo.tve.domain.usecases.ConfigManager
import com.veltavo.tve.ui.components.models.ComponentType

class SdkConfigPresenter(val lunaSDK: LunaSdk, getConfigUseCase: ConfigManager) {

    val config: AuthState
        get() = (lunaSDK.getAuthFeature().currentLoginState() ?: AuthState.Unauthenticated)

    fun validateType(type: ComponentType) {
        if (type == ComponentType.PageFeature) {
            // nothing is done for this type
        }
    }
}
