package com.veltavo.tracks

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector

/**
 * Sets ExoPlayer's caption track choice: setTextTrack() stages a language and whether captions are
 * on, applyTextTrack() applies the staged choice when asked to.
 */
class ExoPlayerTrackSelector(private val trackSelector: DefaultTrackSelector) {
    private var language: String? = null
    private var enabled = false

    fun setTextTrack(language: String?, enabled: Boolean) {
        this.language = language
        this.enabled = enabled
    }

    fun applyTextTrack(apply: Boolean) {
        if (!apply) return
        trackSelector.setParameters(
            trackSelector.buildUponParameters()
                .setPreferredTextLanguage(language)
                .setTrackTypeDisabled(C.TRACK_TYPE_TEXT, !enabled)
        )
    }
}
