/*
 * Models network connection kinds as fixed singletons, each with a lowercase label; the nested
 * serializer writes any of them as that label alone.
 */
package com.veltavo.tve.data.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.encoding.Encoder

@Serializable(with = ConnectionType.Serialize::class)
sealed class ConnectionType(open val name: String) {
    object None : ConnectionType("none")
    object Wifi : ConnectionType("wifi")
    object Cellular : ConnectionType("cellular")
    object Ethernet : ConnectionType("ethernet")
    object Bluetooth : ConnectionType("bluetooth")
    object Unknown : ConnectionType("unknown")

    object Serialize : SealedSerializer<ConnectionType>() {
        override fun serialize(encoder: Encoder, value: ConnectionType) {
            // Emits a bare string, e.g. Wifi becomes "wifi", not an object.
            encoder.encodeString(value.name)
        }
    }
}
