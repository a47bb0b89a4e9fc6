/*
 * Decodes a timed metadata JSON string and ignores unknown keys. On a SerializationException it
 * logs the error and returns null, which the metadata adapter turns into a parse error.
 */
package com.veltavo.adtech.adsparx.adapter

import com.veltavo.adtech.adsparx.adapter.vendormodels.DeserializedTimedMetadataMsgData

import kotlinx.serialization.SerializationException
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

import timber.log.Timber

internal fun parse(json: String): DeserializedTimedMetadataMsgData? {
    val format = Json { ignoreUnknownKeys = true }
    return try {
        format.decodeFromString<DeserializedTimedMetadataMsgData>(json)
    } catch (e: SerializationException) {
        Timber.d("Error parsing  $e")
        null
    }
}
