/*
 * Creates the single AppInfoProvider, built with no arguments and shared across the Koin graph.
 */
package com.veltavo.tve.di.modules

import com.veltavo.common.system.AppInfoProvider
import org.koin.core.definition.Definition

internal val SystemDefinition: AppInfoProviderDefinition = {
    AppInfoProvider()
}

internal typealias AppInfoProviderDefinition = Definition<AppInfoProvider>
