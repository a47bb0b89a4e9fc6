package com.veltavo.tve

/**
 * Build-wide switches of this app: a mobile (phone and tablet) build of the multi-network app.
 */
object AppConfig {
    val amazonOS: Boolean = BuildConfig.amazonOS
    val mobileFormFactor: Boolean = true
    val isMobile: Boolean = mobileFormFactor
    val singleNetwork: Boolean = false
    val skipBackgroundInit: Boolean = false
    // Initial focus is for remote-controlled screens only.
    val skipInitialFocus: Boolean = mobileFormFactor
}
