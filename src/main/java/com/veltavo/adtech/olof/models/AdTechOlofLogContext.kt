package com.veltavo.adtech.olof.models

import kotlinx.serialization.Serializable

/**
 * What an adtech remote log entry carries beside its own [data]: the app, market and device
 * session it comes from, and the playback and content it concerns.
 */
@Serializable
data class AdTechOlofLogContext<T>(
    val eventStream: String,
    val serverUrl: String,
    val adTechVersion: String,
    val appSuffix: String,
    val openMeasurement: String,
    val market: String,
    val session: String,
    val sessionGroup: String,
    val platform: String,
    val sessionId: String,
    val videoId: String,
    val streamProviderSessionId: String,
    val contentType: String,
    val event: String,
    val logType: String,
    val data: T
)
