package com.veltavo.luna.presentation.interfaces

/**
 * Whether pages may turn their video with the device.
 */
data class OrientationConfig(val isEnabled: Boolean)
