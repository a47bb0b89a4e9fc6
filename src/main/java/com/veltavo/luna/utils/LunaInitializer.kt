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

/**
 * Every dependency is resolved lazily from Koin, so none of these properties may be read before
 * init() has started Koin.
 */
class LunaInitializer internal constructor(private val application: Application) :
    KoinComponentHost {

    private val stateUseCase: ObserveLunaStateUseCase by lazy {
        getKoin().c().e(ObserveLunaStateUseCase::class, null, null)
    }
    private val repository: LunaRepository by lazy {
        getKoin().c().e(LunaRepository::class, null, null)
    }
    private val loginUseCase: ObserveUserLoginStateUseCase by lazy {
        getKoin().c().e(ObserveUserLoginStateUseCase::class, null, null)
    }
    private val userUseCase: UserIdProvider by lazy {
        getKoin().c().e(UserIdProvider::class, null, null)
    }
    private val languageUseCase: LanguageUseCase by lazy {
        getKoin().c().e(LanguageUseCase::class, null, null)
    }
    private val profileUseCase: FetchAndStoreUserInformationUseCase by lazy {
        getKoin().c().e(FetchAndStoreUserInformationUseCase::class, null, null)
    }
    private val activityLifecycleCallbacks: LunaActivityLifecycleCallbacks by lazy {
        getKoin().c().e(LunaActivityLifecycleCallbacks::class, null, null)
    }
    private val castInteractor: CastInteractor by lazy {
        getKoin().c().e(CastInteractor::class, null, null)
    }
    private val loginRepository: PartnerAttributesPersistentDataSource by lazy {
        getKoin().c().e(PartnerAttributesPersistentDataSource::class, null, null)
    }
    private val languageRepository: LanguageRepository by lazy {
        getKoin().c().e(LanguageRepository::class, null, null)
    }

    /**
     * Order matters: Koin must be started first, because every lazy property above resolves
     * through getKoin() on first access.
     */
    fun init(vararg extraModules: Module) {
        KoinModules.start(application, *extraModules)
        repository.initialize()
        setupSessionHandler()
        setupLunaInitHandler()
        application.registerActivityLifecycleCallbacks(activityLifecycleCallbacks)
    }

    @SuppressLint("CheckResult")
    private fun setupLunaInitHandler() {
        // switchMap drops the previous login observation on each new state emission and starts a
        // fresh one.
        stateUseCase.observe()
            .switchMap {
                loginUseCase.observe()
            }
            .subscribeOn(Schedulers.c())
            .flatMapCompletable {
                // clear() runs synchronously, before the fetch Completable is built, so partner
                // attributes are gone before the profile is fetched.
                if (it is AuthState.AuthStateLoggedIn) {
                    loginRepository.clear()
                }
                // Any failure here ends the whole subscription; it is only logged and never
                // resubscribed.
                profileUseCase.fetchAndStore().x()
            }
            .subscribe(
                { Timber.a("setupLunaInitHandler() completed") },
                { Timber.f(it, "setupLunaInitHandler() thrown an error") }
            )
    }

    /**
     * Each call adds a new subscription whose Disposable is discarded, so calling this again
     * duplicates the handling.
     */
    @SuppressLint("CheckResult")
    fun setupSessionHandler() {
        // Skip the current state so that only later login changes are handled
        val loginStateObservable = loginUseCase.observe()
            .skip(1)
            .doOnNext {
                // This runs inside the login branch, before the merge, so for the same emission it
                // happens before updateLanguage below.
                if (it.shouldResetLanguage()) {
                    // Only login emissions can trigger this; user-id emissions never pass through
                    // it.
                    languageRepository.setLanguage("")
                }
            }
            .onErrorReturnItem(AuthState.AuthStateLoggedIn)
            .map { Unit }
        // Both sources are mapped to Unit so the merge acts as a single trigger, whatever the
        // source.
        val userProfileObservable = userUseCase.getUserId().map { Unit }

        Observable.merge(loginStateObservable, userProfileObservable)
            .doOnNext {
                // Casting is stopped on every login or user-id change, before the language update
                // starts.
                if (castInteractor.isCasting()) {
                    castInteractor.stopCasting()
                }
            }
            .flatMapCompletable { languageUseCase.updateLanguage().x() }
            .C(Schedulers.c())
            .w(AndroidSchedulers.mainThread())
            .subscribe(
                { Timber.a("getLoginStateObservable() completed") },
                { Timber.e(it) }
            )
    }
}
