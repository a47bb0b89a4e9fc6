package com.veltavo.di

import com.veltavo.player.cast.interactor.CastInteractor
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

/**
 * The player's app-wide bindings: the one cast session of the app.
 */
val playerModule = module {
    single { CastInteractor(androidContext()) }
}
