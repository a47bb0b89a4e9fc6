/*
 * Converts events settings into a new event-manager config, substituting a fallback for each
 * absent value.
 */
@file:JvmName("ConfigKt")

package com.veltavo.tve.data.model

import com.veltavo.android.events.EventManagerConfig

fun EventsConfig.toEventManagerConfig() =
     EventManagerConfig().apply {
        endpoint = this@toEventManagerConfig.endpoint.orEmpty()
        playbackProgressFrequencyInMs = this@toEventManagerConfig.playbackProgressFrequencyInMs ?: 0
        // A missing value takes the library's own default interval.
        batchFrequencyInSeconds =
            this@toEventManagerConfig.batchFrequencyInSeconds ?: EventManagerConfig.DEFAULT_TIMER_INTERVAL_IN_S
        eventsLimit = this@toEventManagerConfig.eventsLimit ?: 100
        // The 1800-second fallback equals 30 minutes.
        sessionTTLInSeconds =
            this@toEventManagerConfig.sessionTTLInSeconds ?: 1800L
    }
