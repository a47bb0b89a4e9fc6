/*
 * Supplies a Koin module that registers one InteractiveAdsOverlayPresenterFactory per container,
 * so every overlay view resolved from that container shares its presenter cache.
 */
package com.veltavo.adtech.playeroverlays.di.modules

import com.veltavo.adtech.playeroverlays.interactiveads.InteractiveAdsOverlayPresenterFactory
import org.koin.core.module.Module
import org.koin.dsl.module

object InteractiveAdsKoinModule {
    private val module = module {
        single { InteractiveAdsOverlayPresenterFactory() }
    }

    fun getModule(): Module {
        return module
    }
}
