/*
 * Closed set of device kinds, each carrying a fixed lowercase name.
 */
package com.veltavo.tve.data.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.encoding.Encoder

@Serializable(with = DeviceType.Serialize::class)
sealed class DeviceType(open val name: String) {
    object SetTopBox : DeviceType("settop")
    object Mobile : DeviceType("mobile")
    object Tablet : DeviceType("tablet")

    object Serialize : SealedSerializer<DeviceType>() {
        override fun serialize(encoder: Encoder, value: DeviceType) {
            // Only the name string is written, so SetTopBox encodes as "settop".
            encoder.encodeString(value.name)
        }
    }
}
