/*
 * Exposes the LunaEventSource taken from the LunaSdk single, so LunaDefinition must be registered
 * in the same Koin graph.
 */
package com.veltavo.tve.di.modules

import com.veltavo.luna.LunaSdk
import com.veltavo.luna.features.LunaEventSource
import org.koin.core.definition.Definition

internal val FeaturesDefinition: LunaEventSourceDefinition = {
    get<LunaSdk>().getEventSource()
}

internal typealias LunaEventSourceDefinition = Definition<LunaEventSource>
