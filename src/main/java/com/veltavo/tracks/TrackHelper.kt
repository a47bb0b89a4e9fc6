/*
 * Lists the distinct languages of one track type found in ExoPlayer's track groups, as app tracks.
 */
package com.veltavo.tracks

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.util.MimeTypes

/**
 * Lists the tracks of a type that the player's track groups hold, one per language.
 */
class TrackHelper {
    /**
     * Walks every format of every group and keeps those whose sample MIME type maps to the wanted
     * type. Formats without a language are dropped, and only the first of each language is kept:
     * formats en, fr, en give Text(en), Text(fr).
     */
    fun tracksOf(type: Track.TrackType, groups: TrackGroupArray): List<Track> =
        (0 until groups.length).map { groups[it] }
            .flatMap { group -> (0 until group.length).map { group.getFormat(it) } }
            .filter { format -> MimeTypes.getTrackType(format.sampleMimeType) == exoType(type) }
            .mapNotNull { it.language }
            .distinct()
            .map { language -> if (type == Track.TrackType.CAPTION) Track.Text(language) else Track.Audio(language) }

    private fun exoType(type: Track.TrackType): Int = when (type) {
        Track.TrackType.CAPTION -> C.TRACK_TYPE_TEXT
        Track.TrackType.AUDIO -> C.TRACK_TYPE_AUDIO
    }
}
