/*
 * Registers the domain use cases with Koin. The config holder and the New Relic user-id observer
 * are singles; every other use case is a factory, so each injection builds a fresh instance. Each
 * constructor argument is resolved from the graph by its type through get(), so the types these
 * constructors take must be declared in a module Koin has loaded, or resolution fails when the use
 * case is first requested.
 */
package com.veltavo.tve.domain.di

import com.veltavo.tve.domain.usecases.AuthInteractionStatusUseCase
import com.veltavo.tve.domain.usecases.BranchioEnabledUseCase
import com.veltavo.tve.domain.usecases.ConfigManager
import com.veltavo.tve.domain.usecases.ContentUseCasesHolder
import com.veltavo.tve.domain.usecases.EclAuthUseCase
import com.veltavo.tve.domain.usecases.FavoriteStateUseCase
import com.veltavo.tve.domain.usecases.FavoritesUseCase
import com.veltavo.tve.domain.usecases.IsAsyncCollectionsEnabledUseCase
import com.veltavo.tve.domain.usecases.LinkCollectionUseCase
import com.veltavo.tve.domain.usecases.LunaConfigUseCase
import com.veltavo.tve.domain.usecases.OnboardingUseCase
import com.veltavo.tve.domain.usecases.SearchUseCase
import com.veltavo.tve.domain.usecases.SetFavoriteUseCase
import com.veltavo.tve.domain.usecases.SettingsObservableUseCase
import com.veltavo.tve.domain.usecases.SplashTokenUseCase
import com.veltavo.tve.domain.usecases.TemplateNavigationUseCase
import com.veltavo.tve.domain.usecases.UpdateAuthStatusUseCase
import com.veltavo.tve.domain.usecases.UpdateItemsUseCase
import com.veltavo.tve.domain.usecases.UpdateNewRelicUserId
import com.veltavo.tve.domain.usecases.VideoLinksUseCase
import org.koin.dsl.module

/**
 * Returns the same module value on every call, so loading it more than once hands Koin the same
 * definitions.
 */
fun domainModule() = domainModule

/**
 * The use cases. The config manager is a single, so every reader sees the config the SDK start
 * saved; the others keep no state of their own.
 */
val domainModule = module {
    single { ConfigManager() }
    factory { AuthInteractionStatusUseCase(get()) }
    factory { UpdateAuthStatusUseCase(get()) }
    factory { BranchioEnabledUseCase(get()) }
    factory { IsAsyncCollectionsEnabledUseCase(get()) }
    factory { FavoriteStateUseCase(get()) }
    factory { FavoritesUseCase(get()) }
    factory { SetFavoriteUseCase(get()) }
    factory { UpdateItemsUseCase(get()) }
    // A single, so every caller of registerLifecycleObserver adds the same instance to the process
    // lifecycle, and onStart sets the user id once per foregrounding rather than once per injected
    // copy.
    single { UpdateNewRelicUserId(get()) }
    // Takes nothing from the graph, since every sign-in step calls ECL's static methods.
    factory { EclAuthUseCase() }
    factory { LinkCollectionUseCase(get()) }
    // Four dependencies, each resolved by its parameter type, so their order here follows the
    // constructor's.
    factory { OnboardingUseCase(get(), get(), get(), get()) }
    factory { SearchUseCase(get()) }
    factory { SettingsObservableUseCase(get()) }
    factory { SplashTokenUseCase(get()) }
    factory { TemplateNavigationUseCase(get()) }
    factory { VideoLinksUseCase(get()) }
    factory { LunaConfigUseCase(get()) }
    factory { ContentUseCasesHolder(get()) }
}
