/*
 * Sealed product type with one object; the attached serializer encodes each product as its name
 * string.
 */
package com.veltavo.tve.data.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.encoding.Encoder

@Serializable(with = Product.Serialize::class)
sealed class Product(open val name: String) {
    /**
     * This name is exactly what serialization emits.
     */
    object DiscoveryAtve : Product("discovery-atve")

    // Writes a product as its plain name string
    object Serialize : SealedSerializer<Product>() {
        override fun serialize(encoder: Encoder, value: Product) {
            encoder.encodeString(value.name)
        }
    }
}
