/*
 * Wires a fresh AdTechProvider's config into a new integration instance whose session state starts
 * inactive. Each createAdTech call builds a new provider and state flow.
 */
package com.veltavo.tve.adtech

import android.content.Context
import com.veltavo.adtech.integrations.luna.SessionState
import com.veltavo.tve.domain.usecases.ConfigManager
import kotlinx.coroutines.flow.MutableStateFlow

class LunaAdTechFactory {
    fun createAdTech(context: Context, getConfigUseCase: ConfigManager): com.veltavo.adtech.integrations.luna.LunaIntegration {
        return com.veltavo.adtech.integrations.luna.LunaIntegration(
            AdTechProvider(context, getConfigUseCase).lunaConfig,
            MutableStateFlow(SessionState.InactiveSession)
        )
    }
}
