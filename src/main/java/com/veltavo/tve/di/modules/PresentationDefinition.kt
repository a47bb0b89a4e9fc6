/*
 * Builds the single AppInitializer, resolving all thirteen constructor arguments from Koin by
 * their declared types; a missing binding fails when AppInitializer is first requested.
 */
package com.veltavo.tve.di.modules

import com.veltavo.tve.AppInitializer
import org.koin.core.definition.Definition

internal val PresentationDefinition: AppInitializerDefinition = {
    AppInitializer(
        get(),
        get(),
        get(),
        get(),
        get(),
        get(),
        get(),
        get(),
        get(),
        get(),
        get(),
        get(),
        get()
    )
}

internal typealias AppInitializerDefinition = Definition<AppInitializer>
