package com.veltavo.tracks

/**
 * Keeps the track the viewer chose for each track type.
 */
class TrackSelector {
    private val preferred = mutableMapOf<Track.TrackType, Track>()

    fun setPreferred(track: Track) {
        preferred[track.type] = track
    }

    fun preferred(type: Track.TrackType): Track? = preferred[type]
}
