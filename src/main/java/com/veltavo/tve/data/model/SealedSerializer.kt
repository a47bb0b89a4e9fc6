/*
 * Base for serializers that describe their value as a primitive string; each subclass supplies
 * only serialize.
 */
package com.veltavo.tve.data.model

import java.util.UUID
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

abstract class SealedSerializer<T> : KSerializer<T> {

    /**
     * A random UUID per instance, so each serializer instance reports its own descriptor name.
     */
    private val serialName = UUID.randomUUID().toString()

    /**
     * Rebuilt on every access, yet always with this instance's name and string kind.
     */
    override val descriptor: SerialDescriptor
        get() = PrimitiveSerialDescriptor(serialName, PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): T {
        TODO("Not yet implemented")
    }

    abstract override fun serialize(encoder: Encoder, value: T)
}
