/*
 * Abstraction the debug screen uses to store a fetched LunaConfig.
 */
package com.veltavo.luna.presentation.debug

import com.veltavo.luna.domain.models.LunaConfig

internal interface LunaConfigSaver {
    fun saveConfig(config: LunaConfig)
}
