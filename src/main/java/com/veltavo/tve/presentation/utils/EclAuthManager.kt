/*
 * Drives ECL sign-in. initEcl starts the library and records whether init returned "NoError".
 * refreshAnonymousToken then fetches an anonymous token, which feeds startAuthMigration. If a
 * legacy token exists, migration runs; otherwise SSO authentication is tried, but only on SSO
 * devices after a successful init. Each handler updates the shared authState and reports progress
 * through loadingSubject, several LiveData fields and single-shot events. All Rx subscriptions
 * share one CompositeDisposable.
 */
package com.veltavo.tve.presentation.utils

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.veltavo.common.isNotEmpty
import com.veltavo.common.isNotNull
import com.veltavo.common.isTelevision
import com.veltavo.ecl.ECL
import com.veltavo.luna.utils.SingleLiveEvent
import com.veltavo.tve.domain.usecases.ConfigManager
import com.veltavo.tve.domain.usecases.EclAuthUseCase
import com.veltavo.tve.legacymigration.providers.LegacyMigrationProvider
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class EclAuthManager (
    private val context: Context,
    private val eclUseCase: EclAuthUseCase,
    private val legacyTokenProvider: LegacyMigrationProvider,
    private val getConfigUseCase: ConfigManager
) {
    private lateinit var existingToken: String
    private var anonymousToken: String? = null
    /**
     * This flag is true only when the last init result was exactly "NoError". It gates both the
     * token refresh and SSO.
     */
    private var migrationSucceeded = false
    /**
     * PublishSubjects do not replay, so a subscriber attached after an emission misses it.
     */
    private val initSubject = io.reactivex.subjects.PublishSubject.create<Boolean>()
    private val loadingSubject = io.reactivex.subjects.PublishSubject.create<Boolean>()
    private val loadingLiveData = MutableLiveData<Boolean>()
    private val resultLiveData = MutableLiveData<ECL.Result<Any>>()
    val unavailableEvent = SingleLiveEvent<Unit>()
    val ssoResultEvent = SingleLiveEvent<SsoAuthState>()
    private val userTokenLiveData = MutableLiveData<String>()
    val errorLiveData = MutableLiveData<ECL.Result<Any>>()
    private val disposables: CompositeDisposable = CompositeDisposable()
    private var authState: SsoAuthState = SsoAuthState.InitialState

    val legacyDeviceId: String by lazy { ECL.getLegacyDeviceId() }
    val loadingStream: io.reactivex.Observable<Boolean> get() = loadingSubject
    val initStream: io.reactivex.Observable<Boolean> get() = initSubject

    /**
     * A result counts as clean when the text form of its success value has no "errors" substring.
     */
    private fun hasNoErrors(result: ECL.Result<Any>): Boolean {
        return (!result.success.toString().contains("errors"))
    }

    fun clearLegacyDeviceId() = ECL.clearLegacyDeviceId()

    fun handleSsoResult(result: ECL.Result<Any>) {
        var ssoResult: SsoAuthState

        // SONIC_LOGIN_UNAVAILABLE fires unavailableEvent and sets UnavailableState. Any other
        // error is posted to errorLiveData with UnauthenticatedState. Both paths stop loading.
        if (result.error.isNotNull()) {
            if (result.error == ECL.Error.SONIC_LOGIN_UNAVAILABLE) {
                setLoading(false)
                unavailableEvent.setValue(Unit)
                ssoResult = SsoAuthState.UnavailableState
                setAuthState(ssoResult)
            } else {
                setLoading(false)
                ssoResult = SsoAuthState.UnauthenticatedState
                errorLiveData.setValue(result)
                setAuthState(ssoResult)
            }
        } else {
            // A success that is not an SsoResult, or that has no ssoToken, falls back to
            // resetAuthState.
            val ssoResult = result.success as? ECL.SsoResult

            if (ssoResult?.ssoToken != null) {
                setLoading(true)
                // The completion state carries the SSO token and the authz TTL converted to Long.
                // The same value is both emitted once and stored as authState.
                val completion = SsoAuthState.SSOAuthenticationCompleted(
                    ssoResult.ssoToken,
                    ssoResult.gauthToken.authzTTL.toLong()
                )
                ssoResultEvent.setValue(completion)
                setAuthState(completion)
                userTokenLiveData.setValue(ssoResult.userToken)
            } else {
                resetAuthState()
                Timber.d("ECL SSOAuthenticationFailed")
            }
        }
    }

    fun handleSsoError(e: Throwable) {
        resetAuthState()
        Timber.d("ECL${e.localizedMessage}")
    }

    fun setAuthState(authState: SsoAuthState) {
        this@EclAuthManager.authState = authState
    }

    fun getAuthState(): SsoAuthState {
        return authState
    }

    fun getResultLiveData(): LiveData<ECL.Result<Any>> {
        return resultLiveData
    }

    fun getUserTokenLiveData(): LiveData<String> {
        return userTokenLiveData
    }

    /**
     * The state is reset to UnauthenticatedState unless init succeeded and the use case reports an
     * SSO device. In that case the anonymous token, which may be null, is passed to SSO.
     */
    fun callSsoAuthentication() {
        if (migrationSucceeded) {
            if (eclUseCase.isSsoDevice()) {
                eclUseCase.callSSOAuthentication(anonymousToken)
                    .subscribeOn(Schedulers.io())
                    .subscribe(
                        ::handleSsoResult,
                        ::handleSsoError
                    )
                    .addTo(disposables)
            } else {
                resetAuthState()
            }
        } else {
            resetAuthState()
        }
    }

    fun setLoading(isLoading: Boolean) {
        loadingSubject.onNext(isLoading)
    }

    /**
     * Every reset also fires unavailableEvent, so observers get that signal even when the login
     * service itself was not reported unavailable.
     */
    fun resetAuthState() {
        setLoading(false)
        setAuthState(
            SsoAuthState.UnauthenticatedState
        )
        unavailableEvent.setValue(Unit)
    }

    fun handleAnonymousTokenResult(result: ECL.Result<Any>) {
        // Any error yields a null anonymous token. On success the value is cast to String.
        anonymousToken = if (result.error.isNotNull())
            null
        else
            result.success as String

        startAuthMigration(anonymousToken)
    }

    /**
     * On failure, migration still starts with whatever anonymous token was stored before, which
     * may be null.
     */
    fun handleAnonymousTokenError(e: Throwable) {
        startAuthMigration(anonymousToken)
    }

    fun handleAuthMigrationResult(result: ECL.Result<Any>) {
        // Success requires both no error and hasNoErrors. The token is then published and loading
        // is set to true, as on SSO completion.
        if (!result.error.isNotNull() && hasNoErrors(result)) {
            setLoading(true)
            setAuthState(
                SsoAuthState.AuthenticatedState
            )

            val token = result.success as String
            userTokenLiveData.setValue(token)

        } else {
            // Failures choose UnavailableState or ErrorState, then publish the raw result to
            // resultLiveData.
            if (result.error == ECL.Error.SONIC_LOGIN_UNAVAILABLE) {
                unavailableEvent.setValue(Unit)
                setAuthState(
                    SsoAuthState.UnavailableState
                )
            } else {
                setAuthState(
                    SsoAuthState.ErrorState
                )
            }
            setLoading(false)
            resultLiveData.setValue(result)
        }

        // startAuthMigration raises loadingLiveData, and every migration outcome lowers it again.
        loadingLiveData.setValue(false)
    }

    fun getLoadingLiveData(): LiveData<Boolean> {
        return loadingLiveData
    }

    fun handleAuthMigrationError(e: Throwable?) {
        setLoading(false)
        setAuthState(
            SsoAuthState.ErrorState
        )
        loadingLiveData.setValue(false)
        // Observers of resultLiveData receive an UNHANDLED error with no success value.
        resultLiveData.setValue(ECL.Result<Any>(null, ECL.Error.UNHANDLED))

        Timber.d("ECL${e?.localizedMessage}")
    }

    private fun startAuthMigration(anonToken: String?) {
        val features = getConfigUseCase.getFeaturesConfig()
        // A missing features config counts as migration disabled. That flag is passed to the
        // legacy token lookup.
        val isAuthMigrationEnabled = features?.enableAuthMigration ?: false
        val legacyToken = legacyTokenProvider.getLegacyToken(isAuthMigrationEnabled)

        // An empty legacy token skips migration and goes straight to SSO authentication.
        if (legacyToken.isNotEmpty()) {
            loadingLiveData.setValue(true)
            doAuthMigration(legacyToken, anonToken)
        } else {
            callSsoAuthentication()
        }
    }

    fun handleInitSuccess(result: Any?) {
        // A result of "NoError" sets the flag true, and any other value, including null, sets it
        // false. initStream emits true either way.
        migrationSucceeded = "NoError" == result
        initSubject.onNext(true)
    }

    fun logInitError(e: Throwable) {
        // log the exception
        Timber.d("ECLInteractor${e.localizedMessage}")
    }

    fun refreshAnonymousToken() {
        if (migrationSucceeded) {
            eclUseCase.refreshAnonymousToken(existingToken)
                .subscribeOn(Schedulers.io())
                .subscribe(
                    ::handleAnonymousTokenResult,
                    ::handleAnonymousTokenError
                )
                .addTo(disposables)
        }
    }

    fun doAuthMigration(
        legacyToken: String,
        anonToken: String?
    ) {
        eclUseCase.doAuthMigration(
            legacyToken,
            anonToken,
            context.isTelevision()
        )
            .subscribeOn(Schedulers.io())
            .subscribe(
                ::handleAuthMigrationResult,
                ::handleAuthMigrationError
            )
            .addTo(disposables)
    }

    fun initEcl(realm: String, existingToken: String) {
        // Stored for refreshAnonymousToken; this lateinit field throws if it is read before
        // initEcl runs.
        this@EclAuthManager.existingToken = existingToken

        eclUseCase.initECL(context, realm)
            .subscribeOn(Schedulers.io())
            .subscribe(
                ::handleInitSuccess,
                ::logInitError
            )
            .addTo(disposables)
    }
}
