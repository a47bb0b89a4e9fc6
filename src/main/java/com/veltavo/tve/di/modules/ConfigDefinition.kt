/*
 * Builds the single MuxConfigProvider, with both constructor arguments resolved from the Koin
 * graph by their parameter types.
 */
package com.veltavo.tve.di.modules

import com.veltavo.tve.config.MuxConfigProvider
import org.koin.core.definition.Definition

internal val ConfigDefinition: MuxConfigProviderDefinition = {
    MuxConfigProvider(
        get(),
        get()
    )
}
internal typealias MuxConfigProviderDefinition = Definition<MuxConfigProvider>
