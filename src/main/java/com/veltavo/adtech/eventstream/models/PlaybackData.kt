/*
 * Describes a content playback event: what happened, whether the content is paused, the caption
 * and subtitle state, the playhead and the player settings at that moment.
 */
package com.veltavo.adtech.eventstream.models

import com.veltavo.adtech.common.AnalyticsSettings

/**
 * A change of the content playback, with the player's settings at that moment.
 */
interface PlaybackData {
    val action: PlaybackAction
    val subtitleLanguage: String?
    val isPaused: Boolean
    val audioLanguageOverride: Boolean?
    val settings: AnalyticsSettings?
    val closedCaptions: ClosedCaptions
    val audioLanguage: String?
    val playheadTime: Long?
    val count: Int

    data class ClosedCaptions(val enabled: Boolean, val language: String?)

    /**
     * Values are the reported strings. AdBreakContext picks actions by constant name when it maps
     * ad event types outside a break, so renaming a constant changes that mapping.
     */
    enum class PlaybackAction(val value: String) {
        START("start"),
        RESUME("resume"),
        PROGRESS("progress"),
        PAUSE_START("pauseStart"),
        PAUSE_STOP("pauseStop"),
        SEEK_START("seekStart"),
        SEEK_STOP("seekStop"),
        BUFFER_START("bufferStart"),
        BUFFER_STOP("bufferStop"),
        SKIP("skip"),
        STREAM_COMPLETE("streamComplete"),
        COMPLETE("complete"),
        STOP("stop"),
    }
}
