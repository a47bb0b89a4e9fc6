package com.veltavo.adtech.eventstream.module.observables

import com.veltavo.adtech.common.MediaPosition
import com.veltavo.adtech.core.models.ads.AdBreak
import com.veltavo.adtech.core.models.timeline.TimeRange

/**
 * The break or stretch of content the event stream last reported as started.
 */
sealed class BreakState {
    abstract val id: String

    /**
     * Where it starts, in stream time.
     */
    abstract val position: MediaPosition

    data class InAdBreak(override val id: String, val adBreak: AdBreak) : BreakState() {
        override val position: MediaPosition get() = adBreak.timeOffset
    }

    data class InContent(override val id: String, val range: TimeRange) : BreakState() {
        override val position: MediaPosition get() = range.start
    }
}
