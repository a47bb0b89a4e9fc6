package com.veltavo.adtech.core.models.ads

import com.veltavo.adtech.common.Duration
import com.veltavo.adtech.common.MediaPosition

/**
 * A break of ads stitched into the stream. [timeOffset] is where it starts in stream time; its
 * ads follow each other from there.
 */
data class AdBreak(
    val id: String,
    val ads: List<LinearAd>,
    val duration: Duration,
    val timeOffset: MediaPosition,
    val position: AdBreakPosition,
    val placement: String? = null,
    val breakEvents: BreakEvents = BreakEvents()
) {
    /**
     * Where the break ends in stream time.
     */
    val endPosition: MediaPosition get() = timeOffset + duration

    enum class AdBreakPosition {
        PREROLL,
        MIDROLL,
        POSTROLL,
        UNKNOWN,
    }

    /**
     * Beacons of the break as a whole.
     */
    data class BreakEvents(
        val impressions: List<String> = listOf(),
        val complete: List<String> = listOf()
    )
}
