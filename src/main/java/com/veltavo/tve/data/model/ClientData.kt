package com.veltavo.tve.data.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

/**
 * Model describing the client device, its OS and its state
 *
 * @property locale device language locale
 * @property deviceInfo detailed information about device
 * @property osInfo detailed information about the operating system
 * @property deviceType device type
 * @property clientId clientId
 * @property deviceId device ID
 * @property advertisingId advertising ID
 * @property limitAdTracking whether ad tracking is limited
 * @property connectionType connection type
 * @property productAttributes product attributes
 */
@Serializable
data class ClientData(
    val locale: String,
    @SerialName("device")
    val deviceInfo: DeviceInfo,
    @SerialName("os")
    val osInfo: OsInfo,
    @SerialName("type")
    @Serializable(with = DeviceType.Serialize::class)
    val deviceType: DeviceType,
    val clientId: String,
    val deviceId: String,
    val advertisingId: String,
    val limitAdTracking: Boolean,
    @Serializable(with = ConnectionType.Serialize::class)
    val connectionType: ConnectionType,
    val productAttributes: ProductAttributes
) {
}
