/*
 * Reports the current login state from the SDK auth feature, falling back to
 * AuthState.Unauthenticated when that returns null.
 */
package com.veltavo.tve.domain.usecases

import com.veltavo.luna.LunaSdk
import com.veltavo.luna.domain.models.AuthState

/**
 * UseCase responsible for providing the current [AuthState].
 */
class LunaConfigUseCase(
    private val lunaSDK: LunaSdk,
) {

    fun getPlayerConfig(): AuthState {
        return (lunaSDK.authFeature.currentLoginState() ?: AuthState.Unauthenticated)
    }
}
