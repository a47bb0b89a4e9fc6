/*
 * Koin definition that builds a LunaAdTechFactory with no arguments; ModuleDefinition registers it
 * as a single.
 */
package com.veltavo.tve.di.modules

import com.veltavo.tve.adtech.LunaAdTechFactory
import org.koin.core.definition.Definition

internal val AdTechDefinition: AdTechDefinitions = {
    LunaAdTechFactory()
}

internal typealias AdTechDefinitions = Definition<LunaAdTechFactory>
