/*
 * Lists every binding of the app's Koin module: most as singles, built once on first request, and
 * the OneTrust wrapper and consent provider as factories, rebuilt on each lookup.
 */
package com.veltavo.tve.di.modules

import org.koin.core.module.Module

/**
 * Declaration order does not set build order, since Koin resolves each get() when an instance is
 * requested.
 */
val ModuleDefinition: Module.() -> Unit = {

    single(definition = SystemDefinition)

    single(definition = LunaDefinition)
    single(definition = DeeplinkDefinition)
    single(definition = PresentationDefinition)
    single(definition = TveDefinition)
    single(definition = PageRendererDefinition)

    single(definition = AdTechDefinition)
    single(definition = FeaturesDefinition)

    single(definition = ConfigDefinition)

    single(definition = OneTrustConsentsDefinition)
    factory(definition = OneTrustSdkWrapperDefinition)
    factory(definition = AdTechPreferencesDefinition)
}
