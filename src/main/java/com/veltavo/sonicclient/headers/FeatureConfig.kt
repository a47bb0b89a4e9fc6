package com.veltavo.sonicclient.headers

/**
 * Optional API features the client asks for in its request parameters.
 */
class FeatureConfig {
    var arFeatureEnabled: Boolean = false

    fun isArFeatureEnabled(): Boolean = arFeatureEnabled
}
