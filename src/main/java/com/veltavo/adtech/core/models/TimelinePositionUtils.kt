package com.veltavo.adtech.core.models

import com.veltavo.adtech.common.MediaPosition
import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.core.models.ads.AdBreak
import com.veltavo.adtech.core.models.ads.AdBreakPredicates
import com.veltavo.adtech.core.models.ads.LinearAd

/**
 * Maps positions between stream time (ads included) and content time (ads left out).
 */
object TimelinePositionUtils {
    /**
     * The content position of [streamPosition]: the ad time played before it taken off. A
     * position inside a break maps to the content position the break interrupts.
     */
    fun positionOf(streamPosition: MediaPosition, adBreaks: List<AdBreak>): MediaPosition {
        var content = streamPosition
        adBreaks.filter { AdBreakPredicates.isValid(it) && it.timeOffset < streamPosition }.forEach { adBreak ->
            content -= minOf(adBreak.duration, streamPosition - adBreak.timeOffset)
        }
        return content
    }

    /**
     * Where playback of [position] has to start: a position inside an ad break moves to the
     * break's start, so the break plays from its beginning; any other position stays.
     */
    fun adjustForAdBreaks(position: MediaPosition, adBreaks: List<AdBreak>): MediaPosition =
        adBreaks.firstOrNull {
            AdBreakPredicates.isValid(it) && position >= it.timeOffset && position < it.endPosition
        }?.timeOffset ?: position
}

/**
 * This stream position as the player shows it, in content time.
 */
fun MediaPosition.convertAbsoluteToTimeline(adBreaks: List<AdBreak>): Playback.Position =
    Playback.Position(TimelinePositionUtils.positionOf(this, adBreaks).toMillis())

/**
 * How far into [ad] this stream position is.
 */
fun MediaPosition.toAdPosition(ad: LinearAd): MediaPosition = MediaPosition((this - ad.timeOffset).toMillis())

/**
 * How far into the content this position is, counted from [contentStart] when there is one.
 */
fun MediaPosition.toContentPosition(contentStart: MediaPosition?): MediaPosition =
    contentStart?.let { MediaPosition((this - it).toMillis()) } ?: this
