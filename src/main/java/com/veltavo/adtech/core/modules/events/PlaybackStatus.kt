package com.veltavo.adtech.core.modules.events

import com.veltavo.adtech.core.models.ads.AdBreak
import com.veltavo.adtech.core.models.ads.LinearAd
import com.veltavo.adtech.core.models.timeline.TimeRange

/**
 * What the stream plays at a position: content, or an ad of a break.
 */
sealed class PlaybackStatus : PlaybackContext {
    /**
     * A stretch of content between breaks; [range] is its place in stream time.
     */
    data class InContent(val id: String, val range: TimeRange) : PlaybackStatus()

    /**
     * An ad of a break; [id] is the break's.
     */
    data class InAdBreak(
        val id: String,
        val adBreak: AdBreak,
        val ad: LinearAd,
        override val adBreakIndex: Int,
        override val adIndex: Int
    ) : PlaybackStatus(), AdState
}
