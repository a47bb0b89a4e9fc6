package com.veltavo.tve.domain.usecases

import com.veltavo.luna.LunaSdk
import com.veltavo.luna.domain.models.AuthState
import io.reactivex.Observable

/**
 * UseCase responsible for observing [AuthState] updates.
 */
class SettingsObservableUseCase(
    private val lunaSDK: LunaSdk,
) {
    /**
     * To start observing observable needs to be subscribed.
     */
    fun observeSettings(): Observable<AuthState> {
        // The SDK stream is returned as is; nothing here caches it or changes its threads.
        return lunaSDK
            .authFeature
            .observeAuthState()
    }
}
