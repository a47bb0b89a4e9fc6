/*
 * Turns every valid ad break into a player Ad marker, with its duration in milliseconds. Each
 * marker's position is resolved against the full break list, including breaks that the filter
 * dropped.
 */
package com.veltavo.adtech.core.adapters.luna.adui

import com.veltavo.adtech.core.models.TimelinePositionUtils
import com.veltavo.adtech.core.models.ads.AdBreak
import com.veltavo.adtech.core.models.ads.AdBreakPredicates
import com.veltavo.videoplayer.common.ads.Ad

fun toLunaAdBreaks(adBreaks: List<AdBreak>): List<Ad> {
    return adBreaks.filter { AdBreakPredicates.isValid(it) }
        .map { adBreak ->
            val position = TimelinePositionUtils.positionOf(adBreak.timeOffset, adBreaks)
            Ad(position.toMillis(), adBreak.duration.toMillis())
        }
}
