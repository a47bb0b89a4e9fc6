/*
 * Tracks the login state reported by the SDK's auth feature and sets a flag once an emitted state
 * differs from the last one seen. Emissions arrive only after observeAuthState subscribes, and
 * dispose drops that subscription.
 */
package com.veltavo.tve.ui.components.presenters

import com.veltavo.luna.LunaSdk
import com.veltavo.luna.domain.models.AuthState
import com.veltavo.utils.addTo
import io.reactivex.disposables.CompositeDisposable
import org.koin.core.KoinComponent

/**
 * Observes the authentication state and records whether it has changed.
 */
class AuthStatePresenter() : KoinComponent{
    private val lunaSDK by lazy { getKoin().get<LunaSdk>() }
    var stateChanged: Boolean = false

    private val disposables = CompositeDisposable()
    /**
     * Read at construction, which resolves the lazy SDK. A null login state counts as
     * Unauthenticated, so a first Unauthenticated emission leaves the flag false.
     */
    private var currentState = (lunaSDK.authFeature.currentLoginState() ?: AuthState.Unauthenticated)


    private fun handleAuthState(state: AuthState) {
        if (currentState != state) {
            // Nothing in this class resets the flag, so it stays true after the first change.
            stateChanged = true
            currentState = state
        }
    }

    fun dispose() {
        disposables.clear()
    }

    fun observeAuthState() {
        lunaSDK.authFeature.observeAuthState()
            .subscribe(::handleAuthState)
            .addTo(disposables)
    }
}
