package com.veltavo.tve.sso

import android.content.Context

/**
 * Interface for initializing SSO through [initialize] function
 */
interface SsoInitializer {
    /**
     * Implementations get the Context they need to set SSO up. Nothing here limits how often or on
     * which thread it is called.
     */
    fun initialize(context: Context)
}
