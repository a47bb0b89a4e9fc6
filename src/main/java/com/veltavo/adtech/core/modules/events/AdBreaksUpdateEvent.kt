package com.veltavo.adtech.core.modules.events

import com.veltavo.adtech.core.models.ads.AdBreak

/**
 * A module learned of ad breaks the playback service did not list, such as those a live stream
 * announces as it goes; the coordinator adds them to the timeline.
 */
data class AdBreaksUpdateEvent(val adBreaks: List<AdBreak>)
