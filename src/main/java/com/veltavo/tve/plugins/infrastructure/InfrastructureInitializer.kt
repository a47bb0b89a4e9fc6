package com.veltavo.tve.plugins.infrastructure

import android.app.Application

/**
 * Starts an infrastructure plugin and registers its activity callbacks with the application.
 */
class InfrastructureInitializer(private val plugin: TveInfrastructurePlugin) {

    fun initialize(application: Application) {
        plugin.initialize(application)
        (plugin.config as? Application.ActivityLifecycleCallbacks)?.let {
            application.registerActivityLifecycleCallbacks(it)
        }
    }
}
