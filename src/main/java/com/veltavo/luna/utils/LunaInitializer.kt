/*
 * Starts dependency injection for the app and then wires two Rx pipelines that react to app state,
 * login and user changes. init must run first, because every collaborator field is looked up from
 * Koin lazily and Koin is only started there. The two pipelines share those collaborators. One
 * pipeline refreshes the stored user profile and the other stops casting and updates the language.
 * The disposables returned by both subscriptions are not stored, so nothing in this class disposes
 * them.
 */
package com.veltavo.luna.utils

import android.annotation.SuppressLint
import android.app.Application
import com.veltavo.luna.data.LunaRepository
import com.veltavo.luna.data.language.LanguageRepository
import com.veltavo.luna.data.login.PartnerAttributesPersistentDataSource
import com.veltavo.luna.di.KoinComponentHost
import com.veltavo.luna.di.KoinModules
import com.veltavo.luna.domain.models.AuthState
import com.veltavo.luna.domain.usecases.language.LanguageUseCase
import com.veltavo.luna.domain.usecases.login.ObserveUserLoginStateUseCase
import com.veltavo.luna.domain.usecases.state.ObserveLunaStateUseCase
import com.veltavo.luna.domain.usecases.user.FetchAndStoreUserInformationUseCase
import com.veltavo.luna.domain.usecases.user.UserIdProvider
import com.veltavo.player.cast.interactor.CastInteractor
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.koin.core.module.Module
import timber.log.Timber

class LunaInitializer internal constructor(private val application: Application) :
    KoinComponentHost {

    /**
     * Resolved from Koin on first access, which has to happen after KoinModules.start in init,
     * like every lazy field below.
     */
    private val stateUseCase: ObserveLunaStateUseCase by lazy {
        getKoin().get(ObserveLunaStateUseCase::class, null, null)
    }
    private val repository: LunaRepository by lazy {
        getKoin().get(LunaRepository::class, null, null)
    }
    private val loginUseCase: ObserveUserLoginStateUseCase by lazy {
        getKoin().get(ObserveUserLoginStateUseCase::class, null, null)
    }
    private val userUseCase: UserIdProvider by lazy {
        getKoin().get(UserIdProvider::class, null, null)
    }
    private val languageUseCase: LanguageUseCase by lazy {
        getKoin().get(LanguageUseCase::class, null, null)
    }
    private val profileUseCase: FetchAndStoreUserInformationUseCase by lazy {
        getKoin().get(FetchAndStoreUserInformationUseCase::class, null, null)
    }
    private val activityLifecycleCallbacks: LunaActivityLifecycleCallbacks by lazy {
        getKoin().get(LunaActivityLifecycleCallbacks::class, null, null)
    }
    private val castInteractor: CastInteractor by lazy {
        getKoin().get(CastInteractor::class, null, null)
    }
    private val loginRepository: PartnerAttributesPersistentDataSource by lazy {
        getKoin().get(PartnerAttributesPersistentDataSource::class, null, null)
    }
    private val languageRepository: LanguageRepository by lazy {
        getKoin().get(LanguageRepository::class, null, null)
    }

    fun init(vararg extraModules: Module) {
        // Koin has to start before the next line, because touching repository triggers its lazy
        // Koin lookup.
        KoinModules.start(application, *extraModules)
        repository.initialize()
        // Both handlers subscribe right away and keep running in the background.
        setupSessionHandler()
        setupLunaInitHandler()
        application.registerActivityLifecycleCallbacks(activityLifecycleCallbacks)
    }

    @SuppressLint("CheckResult")
    private fun setupLunaInitHandler() {
        // Each new Luna state restarts the login-state stream, and switchMap drops the previous
        // login subscription.
        stateUseCase.observeState()
            .switchMap {
                loginUseCase.observeLoginState()
            }
            .subscribeOn(Schedulers.io())
            .flatMapCompletable {
                // A logged-in state first clears the stored partner attributes and then refreshes
                // the profile.
                if (it is AuthState.AuthStateLoggedIn) {
                    loginRepository.clear()
                }
                // onErrorComplete turns a failed fetch into completion, so one failure does not
                // end the whole chain.
                profileUseCase.fetchAndStoreUserInformation().onErrorComplete()
            }
            .subscribe(
                { Timber.d("setupLunaInitHandler() completed") },
                { Timber.e(it, "setupLunaInitHandler() thrown an error") }
            )
    }

    @SuppressLint("CheckResult")
    fun setupSessionHandler() {
        // Skip the current state so that only later login changes are handled
        val loginStateObservable = loginUseCase.observeLoginState()
            .skip(1)
            .doOnNext {
                // States that ask for a language reset store an empty language. If this stream
                // errors, it emits one last logged-in item and then completes.
                if (it.shouldResetLanguage()) {
                    languageRepository.setLanguage("")
                }
            }
            .onErrorReturnItem(AuthState.AuthStateLoggedIn)
            .map { Unit }
        // Every user id emission also counts as a session change, and both streams are reduced to
        // Unit so that merge can combine them.
        val userProfileObservable = userUseCase.getUserId().map { Unit }

        Observable.merge(loginStateObservable, userProfileObservable)
            .doOnNext {
                // On any login or user change, an active cast is stopped before updateLanguage
                // runs. Language update errors are swallowed so that the merged stream keeps
                // going.
                if (castInteractor.isCasting()) {
                    castInteractor.stopCasting()
                }
            }
            .flatMapCompletable { languageUseCase.updateLanguage().onErrorComplete() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { Timber.d("getLoginStateObservable() completed") },
                { Timber.e(it) }
            )
    }
}
