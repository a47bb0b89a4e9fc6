/*
 * Serializable data for one verification entry; every field defaults to null, so keys the server
 * leaves out still decode.
 */
package com.veltavo.adtech.adsparx.adapter.vendormodels

import kotlinx.serialization.Serializable

/**
 * A viewability measurement script an ad asks for.
 */
@Serializable
data class DeserializedAdVerification(
    val vendor: String? = null,
    val javaScriptResource: List<JavaScriptResource>? = null,
    val verificationParameters: String? = null
) {
    /**
     * One script of a verification, nullable throughout.
     */
    @Serializable
    data class JavaScriptResource(
        val apiFramework: String? = null,
        val value: String? = null,
        val browserOptional: Boolean? = null
    )
}
