/*
 * Supplies a Koin module, visible only within this module, that registers one
 * PauseAdPresenterFactory per container.
 */
package com.veltavo.adtech.playeroverlays.di.modules

import com.veltavo.adtech.playeroverlays.pausead.presenter.PauseAdPresenterFactory
import org.koin.core.module.Module
import org.koin.dsl.module

internal object PauseAdKoinModule {
    private val module = module {
        single { PauseAdPresenterFactory() }
    }

    fun getModule(): Module {
        return module
    }
}
