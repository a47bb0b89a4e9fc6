/*
 * Serializable product description whose product field is written through Product.Serialize, plus
 * name, namespace, version and build.
 */
package com.veltavo.tve.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ProductAttributes(
    @Serializable(with = Product.Serialize::class)
    val product: Product,
    val name: ProductName,
    val appNamespace: String,
    val version: String,
    val buildNumber: String,
)
