/*
 * Pulls the Event elements out of DASH manifest text with regular expressions and turns each
 * presentation time from its stream's timescale into milliseconds. The durations method walks the
 * same matches in the same order, so its list lines up with the one parse returns.
 */
package com.veltavo.manifest.metadata

import com.veltavo.videoplayer.common.metadata.TimedMetadataEvent

/**
 * Reads the Event elements of a DASH manifest's event streams: each event's scheme, time (in the
 * stream's timescale) and value.
 */
class DashMetadataParser : MetadataParser {

    override fun parse(manifest: String): List<TimedMetadataEvent> =
        STREAM.findAll(manifest).flatMap { stream ->
            val attributes = stream.groupValues[1]
            val scheme = attribute(attributes, "schemeIdUri") ?: ""
            // A missing or unreadable timescale counts as 1, so the times are read as seconds.
            val timescale = attribute(attributes, "timescale")?.toLongOrNull() ?: 1L
            EVENT.findAll(stream.groupValues[2]).map { event ->
                val time = attribute(event.groupValues[1], "presentationTime")?.toLongOrNull() ?: 0L
                // Example: timescale 90000 and presentationTime 180000 give 180000*1000/90000 =
                // 2000 ms; multiplying before dividing keeps sub-unit precision. The value is the
                // element's body, or its messageData attribute when the body is empty or the
                // element closes itself.
                TimedMetadataEvent(time * 1000 / timescale, scheme, event.groupValues[2].ifEmpty { attribute(event.groupValues[1], "messageData") ?: "" })
            }
        }.toList()

    /**
     * The duration of an Event element, in milliseconds.
     */
    internal fun durations(manifest: String): List<Long> =
        STREAM.findAll(manifest).flatMap { stream ->
            val timescale = attribute(stream.groupValues[1], "timescale")?.toLongOrNull() ?: 1L
            EVENT.findAll(stream.groupValues[2]).map { event ->
                (attribute(event.groupValues[1], "duration")?.toLongOrNull() ?: 0L) * 1000 / timescale
            }
        }.toList()

    /**
     * Matches name="…" only with double quotes and a word boundary before the name; otherwise it
     * returns null and the callers use their defaults.
     */
    private fun attribute(attributes: String, name: String): String? =
        Regex("""\b$name="([^"]*)"""").find(attributes)?.groupValues?.get(1)

    companion object {
        private val STREAM = Regex("""<EventStream([^>]*)>(.*?)</EventStream>""", RegexOption.DOT_MATCHES_ALL)
        private val EVENT = Regex("""<Event([^>]*?)(?:/>|>(.*?)</Event>)""", RegexOption.DOT_MATCHES_ALL)
    }
}
