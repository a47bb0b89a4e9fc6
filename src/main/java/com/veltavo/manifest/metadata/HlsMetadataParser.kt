/*
 * Walks a media playlist line by line, keeping a running playlist time from the segment durations.
 * Cue-outs become ad breaks at that time, and date ranges become events carrying their ID and
 * their whole attribute list. The delegate gets all the breaks in one call before the events are
 * returned.
 */
package com.veltavo.manifest.metadata

import com.veltavo.ads.ssai.AdTechDelegate
import com.veltavo.videoplayer.common.ads.Ad
import com.veltavo.videoplayer.common.metadata.TimedMetadataEvent

/**
 * Reads an HLS media playlist: its date ranges become timed metadata, and its cue-out tags (ad
 * breaks, at the playlist time where they stand) go to the delegate.
 */
class HlsMetadataParser(private val adTechDelegate: AdTechDelegate) : ManifestParser {

    override fun parse(manifest: String): List<TimedMetadataEvent> {
        val events = mutableListOf<TimedMetadataEvent>()
        val breaks = mutableListOf<Ad>()
        var positionMs = 0L
        manifest.lineSequence().map { it.trim() }.forEach { line ->
            when {
                line.startsWith(EXTINF) ->
                    positionMs += ((line.removePrefix(EXTINF).substringBefore(',').toDoubleOrNull() ?: 0.0) * 1000).toLong()
                line.startsWith(CUE_OUT) ->
                    breaks.add(Ad(positionMs, ((line.removePrefix(CUE_OUT).substringBefore(',').toDoubleOrNull() ?: 0.0) * 1000).toLong()))
                line.startsWith(DATERANGE) -> {
                    val id = Regex("""ID="([^"]*)"""").find(line)?.groupValues?.get(1) ?: ""
                    events.add(TimedMetadataEvent(positionMs, id, line.removePrefix(DATERANGE)))
                }
            }
        }
        adTechDelegate.onAdBreaks(breaks)
        return events
    }

    companion object {
        private const val EXTINF = "#EXTINF:"
        private const val CUE_OUT = "#EXT-X-CUE-OUT:"
        private const val DATERANGE = "#EXT-X-DATERANGE:"
    }
}
