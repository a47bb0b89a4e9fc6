/*
 * Builds the single LunaSdkInitializer, with its four constructor arguments resolved by type from
 * the Koin graph.
 */
package com.veltavo.tve.di.modules

import com.veltavo.tve.LunaSdkInitializer
import org.koin.core.definition.Definition

internal val TveDefinition: LunaSdkInitializerDefinition = {
    LunaSdkInitializer(
        get(),
        get(),
        get(),
        get()
    )
}

internal typealias LunaSdkInitializerDefinition = Definition<LunaSdkInitializer>
