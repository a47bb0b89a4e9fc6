/*
 * Creates the single LunaSdk whose event source FeaturesDefinition exposes.
 */
package com.veltavo.tve.di.modules

import com.veltavo.luna.LunaSdk
import org.koin.core.definition.Definition

internal val LunaDefinition: LunaSdkDefinition = {
    LunaSdk()
}

internal typealias LunaSdkDefinition = Definition<LunaSdk>
