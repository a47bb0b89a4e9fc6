/*
 * Open Measurement settings: the device platform and whether to use the sandbox.
 */
package com.veltavo.adtech.openmeasurement.module

import com.veltavo.adtech.common.models.DevicePlatform

interface OpenMeasurementSettings {
    val platform: DevicePlatform
    val useSandbox: Boolean
}
