/*
 * Device families, reported by getDeviceType as their enum name strings.
 */
package com.veltavo.common

enum class DeviceType {
    ANDROID,
    ANDROIDTV,
    FIREOS,
    FIRETV
}
