package com.veltavo.adtech.eventstream.module.observables

import com.veltavo.adtech.common.MediaPosition
import com.veltavo.adtech.core.models.ads.AdBreak
import com.veltavo.adtech.core.modules.events.TimelineUpdateEvent

/**
 * What the break and playback events of a loaded stream have reported so far.
 */
data class AdBreakState(
    val adBreaks: List<AdBreak>,
    val currentBreak: BreakState? = null,
    val isInContent: Boolean = false,
    val isPlaying: Boolean = false,
    val isSeeking: Boolean = false,
    val isStarted: Boolean = false,
    val isAwaitingStart: Boolean = false,
    val isPaused: Boolean = false,
    val timeline: TimelineUpdateEvent? = null,
    val contentStart: MediaPosition? = null
)
