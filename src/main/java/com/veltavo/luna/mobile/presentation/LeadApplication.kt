package com.veltavo.luna.mobile.presentation

import com.veltavo.luna.presentation.BaseLunaApplication
import org.koin.core.module.Module

/**
 * The application base of the mobile app: it starts the SDK with no modules of the app's own.
 */
open class LeadApplication : BaseLunaApplication() {
    override fun getKoinModules(): Array<Module> = emptyArray()
}
