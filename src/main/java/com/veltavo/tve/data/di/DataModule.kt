/*
 * Declares the Koin bindings for the data layer: repositories, preferences, token resolvers, error
 * logging and a few presentation helpers. Each is a single, so the container makes one shared
 * instance on first request. Constructor arguments are resolved with get(), so every type they
 * need must be bound in a loaded module. dataModule returns this same module value each time.
 */
package com.veltavo.tve.data.di

import com.veltavo.luna.LunaSdk
import com.veltavo.tve.data.FavoritesService
import com.veltavo.tve.data.model.events.DiscoveryEventTracker
import com.veltavo.tve.data.model.events.SessionStateProvider
import com.veltavo.tve.data.reporting.RemoteErrorLogTree
import com.veltavo.tve.data.repositories.AffiliatePreferences
import com.veltavo.tve.data.repositories.AnalyticsPreferences
import com.veltavo.tve.data.repositories.FlagRepository
import com.veltavo.tve.data.repositories.LunaContentRepository
import com.veltavo.tve.data.repositories.SplashScreenPreferences
import com.veltavo.tve.data.repositories.SplashTokenRepository
import com.veltavo.tve.data.repositories.StatusRepository
import com.veltavo.tve.data.token.ConnectionTypeResolver
import com.veltavo.tve.data.token.DeviceTypeResolver
import com.veltavo.tve.data.token.WebAuthTokenProvider
import com.veltavo.tve.presentation.providers.AdvertisingUrlBuilder
import com.veltavo.tve.ui.components.presenters.AuthStatePresenter

fun dataModule() = module

val module = org.koin.dsl.module {
    single { LunaContentRepository(get()) }
    single { SplashTokenRepository(get(), get()) }
    single { SplashScreenPreferences(get()) }
    single { AnalyticsPreferences(get()) }
    single { FavoritesService(get()) }
    single { StatusRepository() }
    single { FlagRepository() }
    single { ConnectionTypeResolver(get()) }
    single { DeviceTypeResolver(get()) }
    single {
        // Session state is fetched as DiscoveryEventTracker and cast to SessionStateProvider, so
        // the bound tracker must implement that interface or resolution throws ClassCastException.
        WebAuthTokenProvider(
            get(),
            get<LunaSdk>().getSessionFeature(),
            get<DiscoveryEventTracker>() as SessionStateProvider,
            get(),
            get(),
            get()
        )
    }
    // Bound under the Timber.Tree type, so consumers must request a Tree rather than
    // RemoteErrorLogTree.
    single<timber.log.Timber.Tree> { RemoteErrorLogTree.create(get(), get()) }
    single { AffiliatePreferences(get()) }
    single { AdvertisingUrlBuilder(get(), get()) }
    single { AuthStatePresenter() }
}
