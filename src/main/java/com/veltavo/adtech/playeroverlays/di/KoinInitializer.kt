/*
 * Keeps one lazily built Koin container for the overlay library. It is loaded with the
 * interactive-ads and pause-ad modules plus the private module list, and later startKoin calls
 * ignore their context and return the same container.
 */
package com.veltavo.adtech.playeroverlays.di

import android.content.Context
import com.veltavo.adtech.playeroverlays.di.modules.InteractiveAdsKoinModule
import com.veltavo.adtech.playeroverlays.di.modules.PauseAdKoinModule
import org.koin.android.ext.koin.androidContext
import org.koin.core.Koin
import org.koin.core.module.Module
import org.koin.dsl.koinApplication

object KoinInitializer {
    private val modules = mutableListOf<Module>()
    private var koin: Koin? = null

    // Builds a Koin instance of its own, separate from the global context, on the first call
    @Synchronized
    fun startKoin(
        context: Context
    ): Koin {
        if (koin == null) {
            koin = koinApplication {
                androidContext(context.applicationContext)
                modules(listOf(InteractiveAdsKoinModule.getModule(),
                               PauseAdKoinModule.getModule()
                ) + modules)
            }.koin
        }

        return getKoin()
    }


    fun getKoin(): Koin {
        // Throws a NullPointerException if startKoin has not run yet.
        return koin!!
    }
}
