package com.veltavo.luna.features

import android.content.Context
import com.veltavo.luna.domain.models.AuthState
import com.veltavo.luna.domain.models.LunaPreferences
import com.veltavo.luna.domain.usecases.login.GetUserLoginStateUseCase
import com.veltavo.luna.domain.usecases.login.IapLoginUseCase
import com.veltavo.luna.domain.usecases.login.LoginWithGoogleOAuthTokenUseCase
import com.veltavo.luna.domain.usecases.login.LoginWithOtpUseCase
import com.veltavo.luna.domain.usecases.login.LoginWithPasswordUseCase
import com.veltavo.luna.domain.usecases.login.LogoutUseCase
import com.veltavo.luna.domain.usecases.login.LogoutUserUseCase
import com.veltavo.luna.domain.usecases.login.ObserveUserLoginStateUseCase
import com.veltavo.luna.domain.usecases.login.RefreshTokenUseCase
import com.veltavo.luna.domain.usecases.login.RegisterUseCase
import com.veltavo.luna.domain.usecases.login.UpdateUserTokenUseCase
import com.veltavo.luna.domain.usecases.login.VerifyLoginUseCase
import com.veltavo.luna.features.analytics.UserAnalyticsFeature
import com.veltavo.luna.presentation.LunaWebAuthActivity
import com.veltavo.luna.presentation.viewmodel.LoginSource
import com.veltavo.luna.presentation.viewmodel.ViewModelState
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

/**
 * Does not initialize itself, unlike the other features here. The app must call initialize with a
 * Config before launchAuthFlow or authenticate reads config, or the lateinit access throws.
 */
class LoginFeature(
    private val observeUserLoginStateUseCase: ObserveUserLoginStateUseCase,
    private val getUserLoginStateUseCase: GetUserLoginStateUseCase,
    private val logoutUseCase: LogoutUserUseCase,
    restorePurchaseLoginUseCase: IapLoginUseCase,
    userAnalyticsFeature: UserAnalyticsFeature,
    private val linkDeviceUseCase: RefreshTokenUseCase,
    private val lunaPreferences: LunaPreferences,
    arkoseAuthenticationUseCase: LoginWithPasswordUseCase,
    reCaptchaAuthenticationUseCase: RegisterUseCase,
    basicAuthenticationUseCase: LoginWithOtpUseCase,
    private val updateUserTokenUseCase: UpdateUserTokenUseCase,
    private val loginWithGoogleOAuthTokenUseCase: LoginWithGoogleOAuthTokenUseCase,
    verifyLoginTokenUseCase: VerifyLoginUseCase?,
    secondaryLogoutUseCase: LogoutUseCase?,
) : Feature<LoginFeature.Config>() {
    /**
     * Returns the current login state or null if none is available.
     */
    fun currentLoginState(): AuthState? {
        return getUserLoginStateUseCase.getLoginState()
    }

    /**
     * Returns true when both stored web auth values are non-blank.
     */
    fun isLoggedInWithTokens(): Boolean {
        // Both values must be non-blank. A whitespace-only URL or payload counts as missing and
        // routes to the callback handler.
        return lunaPreferences.getWebAuthLoginUrl().isNotBlank() && lunaPreferences.getWebAuthTokenPayload().isNotBlank()
    }

    /**
     * Starts the web auth flow when web auth values are stored, otherwise hands over to the
     * configured [AuthCallbackHandler].
     */
    fun launchAuthFlow(context: Context): Completable {
        // The branch is chosen when the Completable is subscribed, not when this method is called.
        // Nothing starts without a subscriber.
        return Completable.fromAction {
            if (isLoggedInWithTokens()) {
                LunaWebAuthActivity.start(context, ViewModelState.Idle)
            } else {
                // This reads config without the isInitialized guard that startAuth uses.
                config.callbackHandler.onAuthRequest(context, ViewModelState.Idle)
            }
        }
    }

    /**
     * Returns an [Observable] of login states.
     */
    fun observeAuthState(): Observable<AuthState> {
        return observeUserLoginStateUseCase.observeLoginState()
    }

    /**
     * A handler exposed to the app Luna is using as an opportunity to insert themselves
     * during the authentication flow.
     */
    fun interface AuthCallbackHandler {
        fun onAuthRequest(context: Context, authMode: ViewModelState)
    }

    data class Config(
        val callbackHandler: AuthCallbackHandler,
    )

    /**
     * Logs out when logged in, otherwise launches the auth flow.
     */
    fun authenticate(context: Context): Completable {
        /**
         * The login state is read right away, so the returned Completable is fixed to logout or
         * auth flow at call time. Only an exact LoggedIn match logs out. Any other state,
         * including null, launches the auth flow.
         */
        if (getUserLoginStateUseCase.getLoginState() == AuthState.LoggedIn) {
            return logoutUseCase.logout()
        } else {
            return launchAuthFlow(context)
        }
    }

    /**
     * Hands the auth request to the configured [AuthCallbackHandler] if this feature is initialized.
     */
    fun startAuth(context: Context, authMode: ViewModelState) {
        // Before initialize has run, the request is silently dropped instead of throwing.
        if (isInitialized) {
            config.callbackHandler.onAuthRequest(context, authMode)
        }
    }

    /** The login state now, never null. */
    @get:JvmName("authStateValue")
    val authState: AuthState get() = getUserLoginStateUseCase.getLoginState()

    fun getAuthState(): AuthState = authState

    fun getUserState(): AuthState = authState

    /** Logs out when logged in, otherwise launches the auth flow: see [authenticate]. */
    fun performLoginLogout(context: Context): Completable = authenticate(context)

    /**
     * Signs in with the TV provider sign-in's code address [url]: the content API trades it for the
     * user's token in the background, and [observeAuthState] then reports the user signed in.
     */
    fun authenticateWithUrl(url: String) {
        linkDeviceUseCase.linkDevice(url).subscribeOn(Schedulers.io()).subscribe({}, { Timber.e(it) })
    }

    /** Asks the configured handler for a sign-in, as [startAuth] does, whatever the [source]. */
    fun startLogin(context: Context, source: LoginSource) = startAuth(context, ViewModelState.Idle)

    fun setWebAuthLoginUrl(webAuthLoginUrl: String) {
        lunaPreferences.setWebAuthLoginUrl(webAuthLoginUrl)
    }

    fun setWebAuthToken(webAuthTokenPayload: String) {
        lunaPreferences.setWebAuthTokenPayload(webAuthTokenPayload)
    }

    fun updateSonicToken(sonicToken: String) {
        updateUserTokenUseCase.updateToken(sonicToken)
    }
}
