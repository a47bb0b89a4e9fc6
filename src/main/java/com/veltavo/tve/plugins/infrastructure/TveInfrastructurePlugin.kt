/*
 * Plugin that exposes its config and is initialized with the Application.
 */
package com.veltavo.tve.plugins.infrastructure

import android.app.Application
import com.veltavo.luna.utils.PluginConfig

interface TveInfrastructurePlugin {
    val config: PluginConfig

    fun initialize(application: Application)
}
