/*
 * Supplies this device's id, as a DeviceId wrapping one string.
 */
package com.welredor.android.engine

interface DeviceIdProvider {
    fun deviceId(): DeviceId

    data class DeviceId(val id: String)
}
