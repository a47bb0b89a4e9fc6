/*
 * Runs the DASH event parser and picks the events whose key mentions SCTE-35, in any letter case.
 * It reports those to the ad-tech delegate as ad breaks, then returns every event, ads included.
 */
package com.veltavo.manifest.metadata

import com.veltavo.ads.ssai.AdTechDelegate
import com.veltavo.videoplayer.common.ads.Ad
import com.veltavo.videoplayer.common.metadata.TimedMetadataEvent

/**
 * Reads a DASH manifest's events and hands the SCTE-35 ones, the ad breaks, to the delegate.
 */
class DashAdsMetadataParser(private val adTechDelegate: AdTechDelegate) : ManifestParser {
    private val parser = DashMetadataParser()

    override fun parse(manifest: String): List<TimedMetadataEvent> {
        val events = parser.parse(manifest)
        val durations = parser.durations(manifest)
        // Pairs the lists by index: both come from the same regex scan of the same manifest in the
        // same order, so durations[i] belongs to events[i].
        adTechDelegate.onAdBreaks(
            events.indices.filter { events[it].key.contains(SCTE35, ignoreCase = true) }
                .map { Ad(events[it].positionMs, durations[it]) }
        )
        return events
    }

    companion object {
        private const val SCTE35 = "scte35"
    }
}
