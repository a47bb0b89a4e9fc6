/*
 * Registers the presentation layer's Koin bindings: a view model factory for the cast button and
 * one shared text binder. The function hands back this same module property.
 */
package com.veltavo.tve.presentation.di

import com.veltavo.tve.presentation.fragments.manager.LinkTvTextBinder
import com.veltavo.tve.presentation.utils.AnalyticsEventTracker
import com.veltavo.tve.presentation.utils.CastContextProvider
import com.veltavo.tve.presentation.viewmodel.CastButtonViewModel
import com.veltavo.tve.ui.components.utils.InteractionTracker
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * Koin module for presentation-specific dependencies.
 */
fun presentationModule() = presentationModule

val presentationModule = module {
    // Each view model request builds a new CastButtonViewModel. It resolves the cast provider from
    // the container, but both trackers are constructed here directly.
    viewModel {
        CastButtonViewModel(
            castContextProvider = get<CastContextProvider>(),
            clickEventInteractor = InteractionTracker(),
            apptentiveEvent = AnalyticsEventTracker()
        )
    }
    // A single LinkTvTextBinder is created on first request and reused for every later injection.
    single { LinkTvTextBinder() }
}
