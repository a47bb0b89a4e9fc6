/*
 * Carries serializable event-reporting settings; every field defaults to null, so any key may be
 * absent when decoding.
 */
package com.veltavo.tve.data.model

import kotlinx.serialization.Serializable

@Serializable
data class EventsConfig(
    val enabled: Boolean? = null,

    val endpoint: String? = null,

    val playbackProgressFrequencyInMs: Int? = null,

    val batchFrequencyInSeconds: Int? = null,

    val eventsLimit: Int? = null,

    val sessionTTLInSeconds: Long? = null
)
