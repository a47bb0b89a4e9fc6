package com.veltavo.adtech.core.adapters.playbackservice.request

import com.veltavo.adtech.core.adapters.playbackservice.request.helpers.toSerializableRequest
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * Serialize the provided data into a JSON-formatted string for a playback request.
 */
internal fun PlaybackServiceRequestParameters.toJson(): String {
    // Without encodeDefaults, kotlinx.serialization leaves out properties that still hold their
    // default values, so those keys would be missing from the JSON.
    val json = Json {
        // All default values should be included.
        encodeDefaults = true
    }
    return json.encodeToString(toSerializableRequest())
}
