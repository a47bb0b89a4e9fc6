/*
 * Backs the sign-in screens: it reads the authentication status from one use case and writes
 * changes through another. It builds the provider login URL from configuration, and passes code
 * submission and provider login to the SDK and deep-link routing. Login results reach the status
 * through handleLoginStatus and postAuthState.
 */
package com.veltavo.tve.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import com.veltavo.luna.LunaSdk
import com.veltavo.luna.presentation.viewmodel.LoginResult
import com.veltavo.tve.data.token.WebAuthTokenProvider
import com.veltavo.tve.deeplink.DeepLinkRouter
import com.veltavo.tve.domain.model.AuthStatus
import com.veltavo.tve.domain.usecases.AuthInteractionStatusUseCase
import com.veltavo.tve.domain.usecases.ConfigManager
import com.veltavo.tve.domain.usecases.UpdateAuthStatusUseCase
import com.veltavo.tve.presentation.providers.AdvertisingUrlBuilder
import com.veltavo.tve.presentation.utils.DeepLinkNavigator
import io.reactivex.disposables.CompositeDisposable

class AuthViewModel(
    private val lunaSDK: LunaSdk,
    private val authInteractionUseCase: AuthInteractionStatusUseCase,
    private val setAuthInteractionUseCase: UpdateAuthStatusUseCase,
    private val webAuthTokenPayloadHandler: WebAuthTokenProvider,
    private val deepLinker: DeepLinkRouter,
    private val getConfigUseCase: ConfigManager,
    private val mvpdHeaderInfoProvider: AdvertisingUrlBuilder,
) : ViewModel() {
    private val disposables = CompositeDisposable()

    /**
     * Each read goes back to the interaction use case; this class keeps no copy of the status.
     */
    val authState: LiveData<AuthStatus>
        get() = authInteractionUseCase.getAuthInteractionStatus()
    var loginInProgress: Boolean = false
    /**
     * The block starts when the LiveData first gets an active observer and emits one URL. A
     * missing config gives an empty base, which is still passed to buildUrl together with this
     * view model's scope.
     */
    val gauthLoginUrl: LiveData<String> =
        liveData {
            val config = getConfigUseCase.getAuthenticationConfig()
            val baseUrl = config?.gauthLoginUrl.orEmpty()
            val url = mvpdHeaderInfoProvider.buildUrl(baseUrl, viewModelScope)
            emit(url)
        }

    override fun onCleared() {
        super.onCleared()
        // clear, unlike dispose, leaves the composite reusable. The status is then reset to
        // NotStarted, so a later reader does not see this session's result.
        disposables.clear()
        setAuthInteractionUseCase.updateAuthStatus(AuthStatus.NotStarted)
    }

    fun submitGauthCode(code: String?) {
        val config = getConfigUseCase.getAuthenticationConfig()
        val baseUrl = config?.gauthCodeUrl.orEmpty()
        val fullUrl = baseUrl + code
        lunaSDK.authFeature.authenticateWithUrl(fullUrl)
    }

    fun startProviderLogin(id: String) {
        DeepLinkNavigator.navigateToId(
            lunaSDK = lunaSDK,
            id = id,
            deepLinker = deepLinker,
        )
    }

    fun handleLoginStatus(status: LoginResult) {
        // Success maps to AuthCompleted, Failure to AuthFailed, and Error to a client-error status
        // that carries the error; any other LoginResult leaves the status unchanged.
        when (status) {
            is LoginResult.Success -> postAuthState(
                AuthStatus.AuthCompleted,
            )

            is LoginResult.Failure -> postAuthState(AuthStatus.AuthFailed)
            is LoginResult.Error -> postAuthState(
                AuthStatus.AuthInteractionClientError(
                    status.error,
                ),
            )
            else -> Unit
        }
    }

    fun postAuthState(state: AuthStatus) {
        setAuthInteractionUseCase.updateAuthStatus(state)
    }

    fun resetWebAuthToken() {
        webAuthTokenPayloadHandler.sendAuthToken()
    }
}
