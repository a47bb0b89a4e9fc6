package com.veltavo.ads.ssai

import com.veltavo.videoplayer.common.ads.Ad

/**
 * Converts between stream time, which includes the ad breaks stitched into the stream, and content
 * time, which doesn't. Ad break positions are in content time.
 */
class TimeConversion {

    /**
     * The summed duration of all ad breaks of the stream.
     */
    var totalAdsDuration: Long = 0L

    private var adBreaks: List<Ad> = emptyList()

    fun setAdBreaks(ads: List<Ad>) {
        adBreaks = ads.sortedBy { it.position }
        totalAdsDuration = ads.map { it.duration }.sum()
    }

    /**
     * How far the content start lies into the stream: the length of the breaks at content time 0.
     */
    fun startOffset(): Long = adBreaks.filter { it.position <= 0L }.map { it.duration }.sum()

    /**
     * A stream position inside an ad break maps to the content position of that break.
     */
    fun streamToContentTime(streamPositionMs: Long): Long {
        var adsBefore = 0L
        for (ad in adBreaks) {
            val streamStart = ad.position + adsBefore
            if (streamPositionMs < streamStart) break
            if (streamPositionMs < streamStart + ad.duration) return ad.position
            adsBefore += ad.duration
        }
        return streamPositionMs - adsBefore
    }

    /**
     * The stream position of a content position: the content position plus every break before it.
     */
    fun contentToStreamTime(contentPositionMs: Long): Long =
        contentPositionMs + adBreaks.filter { it.position < contentPositionMs }.map { it.duration }.sum()

    /**
     * The break the stream position lies in, if any.
     */
    fun adAt(streamPositionMs: Long): Ad? {
        var adsBefore = 0L
        for (ad in adBreaks) {
            val streamStart = ad.position + adsBefore
            if (streamPositionMs < streamStart) return null
            if (streamPositionMs < streamStart + ad.duration) return ad
            adsBefore += ad.duration
        }
        return null
    }
}
