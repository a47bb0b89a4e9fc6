package com.veltavo.luna.presentation

import com.veltavo.luna.di.AdTechPluginBootstrap

/**
 * Supplies [OrientationHelper] from the [AdTechPluginBootstrap] Koin instance.
 */
val OrientationHelperLazy: () -> OrientationHelper = {
    AdTechPluginBootstrap.instance.getKoin().get(OrientationHelper::class, null, null)
}
