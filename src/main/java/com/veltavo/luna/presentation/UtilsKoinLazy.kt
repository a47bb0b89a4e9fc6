package com.veltavo.luna.presentation

import com.veltavo.luna.di.AdTechPluginBootstrap
import com.veltavo.luna.utils.LanguageManager

/**
 * Supplies [LanguageManager] from the [AdTechPluginBootstrap] Koin instance.
 */
val UtilsKoinLazy: () -> LanguageManager = {
    AdTechPluginBootstrap.instance.getKoin().get(LanguageManager::class, null, null)
}
