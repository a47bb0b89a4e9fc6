/*
 * Holds the state of a web login screen: the credentials used to answer HTTP auth challenges, the
 * token script pushed to the page, and error messages. Errors travel from onUrlError or
 * handleErrorPath through reportError to postError, which picks the auth or the generic channel by
 * isAuthError. authLaunchMode must be assigned before authUrl is read. Once injectTokenScript has
 * run, loggedOut stays true and handleErrorPath reports nothing more.
 */
package com.veltavo.luna.presentation.viewmodel

import android.webkit.HttpAuthHandler
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.veltavo.luna.domain.models.LunaPreferences
import com.veltavo.luna.domain.usecases.login.GetUserTokenUseCase
import com.veltavo.luna.domain.usecases.login.ObserveUserLoginStateUseCase
import com.veltavo.luna.domain.usecases.login.UpdateUserTokenUseCase
import com.veltavo.luna.features.LunaFeatureHub
import com.veltavo.luna.templateengine.NavigationOptions
import com.veltavo.luna.templateengine.NavigationType
import com.veltavo.luna.templateengine.PageLoadRequest
import com.veltavo.luna.utils.AuthUtils
import com.veltavo.luna.utils.StringUtils
import timber.log.Timber

class AuthViewModel(
    observeUserLoginStateUseCase: ObserveUserLoginStateUseCase,
    private val getUserTokenUseCase: GetUserTokenUseCase,
    private val updateUserTokenUseCase: UpdateUserTokenUseCase,
    private val lunaPreferences: LunaPreferences,
    private val navigationFeature: LunaFeatureHub
) : ViewModel() {

    /**
     * Only injectTokenScript changes this, and nothing here resets it.
     */
    private var loggedOut = false

    /**
     * Reading authUrl before this is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var authLaunchMode: ViewModelState
    /**
     * Callers set this to choose which stream postError writes to.
     */
    var isAuthError: Boolean = false

    var username: String? = null
    var password: String? = null

    private val loginStateLiveData = MutableLiveData<Boolean>()
    val authResult = MutableLiveData<LoginResult>()
    private val genericErrorLiveData = MutableLiveData<String>()
    private val authErrorLiveData = MutableLiveData<String>()
    private val tokenScriptLiveData = MutableLiveData<String>()

    val loginState: LiveData<Boolean>
        get() = loginStateLiveData
    val genericError: LiveData<String>
        get() = genericErrorLiveData
    val authError: LiveData<String>
        get() = authErrorLiveData
    val tokenScript: LiveData<String>
        get() = tokenScriptLiveData

    /**
     * Computed on every read, so later changes to username or password change the result.
     */
    val canAuthenticate: Boolean
        get() = StringUtils.isNotEmpty(username) && StringUtils.isNotEmpty(password)

    init {
        AuthUtils.subscribe(observeUserLoginStateUseCase.observeLoginState())
        // postValue is asynchronous, so observers get true on a later main-thread pass.
        loginStateLiveData.postValue(true)
    }

    /**
     * Builds a script that hands the access token and, if present, the refresh token to the page.
     */
    fun injectTokenScript() {
        loggedOut = true

        loginStateLiveData.postValue(false)

        val accessToken = "'${getUserTokenUseCase.getToken()}'"
        // A blank refresh token becomes null and listOfNotNull drops it, so access "a" with
        // refresh "" gives "javascript: window.embed__setTokenData('a');", while refresh "r" gives
        // "('a', 'r')".
        val refreshTokenValue = lunaPreferences.getRefreshToken().takeIf { it.isNotBlank() }
        val refreshToken = refreshTokenValue?.let {
            "'$refreshTokenValue'"
        }
        val args = listOfNotNull(accessToken, refreshToken).joinToString(", ")
        val script = "javascript: window.embed__setTokenData(%s);".format(args)
        tokenScriptLiveData.postValue(script)
    }

    fun onUrlError(urlStr: String) {
        val authUrlRegistered = StringUtils.isUrl(urlStr)
        if (!authUrlRegistered) {
            // The rejected string itself becomes the error message.
            reportError(urlStr)
        }
    }

    fun reportError(errorType: String) {
        Timber.d(errorType)
        postError(errorType)
    }

    fun postError(message: String?) {
        if (isAuthError) {
            // setValue requires the main thread, unlike the postValue calls above.
            authErrorLiveData.value = message
        } else {
            genericErrorLiveData.value = message
        }
    }

    fun navigateToAlias(alias: String) {
        val request = PageLoadRequest(
            alias = alias,
            options = NavigationOptions.MAIN,
            navigationType = NavigationType.ALIAS
        )
        navigationFeature.navigate(request)
    }

    fun proceedHttpAuth(handler: HttpAuthHandler?) {
        if (canAuthenticate) {
            // With a null handler or missing credentials, no call is made.
            handler?.proceed(username, password)
        }
    }

    fun saveToken(token: String) {
        updateUserTokenUseCase.updateToken(token)
        authResult.value = LoginResult.Success
    }

    fun handleErrorPath(
        errorPath: String,
        errorType: String
    ) {
        // Short-circuit order matters: authUrl, and so authLaunchMode, is only read once errorPath
        // is non-empty, and an empty errorPath would otherwise always match because contains("")
        // is true.
        if (!loggedOut && errorPath.isNotEmpty() && authUrl.contains(errorPath)) {
            reportError(errorType)
        }
    }

    /**
     * Gets the authentication url from preferences, depending on the launch mode.
     */
    val authUrl: String
        get() {
            // With no else branch, this when must cover every ViewModelState subtype, so a new
            // subtype needs a branch here.
            return when (authLaunchMode) {
                is ViewModelState.Idle -> lunaPreferences.getWebAuthUrl()
                is ViewModelState.Ready -> lunaPreferences.getNativeAuthUrl()
            }
        }
}
