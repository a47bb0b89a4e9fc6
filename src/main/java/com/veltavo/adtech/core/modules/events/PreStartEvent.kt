package com.veltavo.adtech.core.modules.events

/**
 * What happens to a playback before its stream starts.
 */
sealed class PreStartEvent : ModuleEvent {
    abstract val videoId: String
    abstract val playbackId: String

    /**
     * The player asked the playback service for the stream.
     */
    data class StreamInitiate(override val videoId: String, override val playbackId: String) : PreStartEvent()

    /**
     * A playback of the video was requested.
     */
    data class PlaybackRequest(override val videoId: String, override val playbackId: String) : PreStartEvent()

    /**
     * The viewer left before the stream started.
     */
    data class ExitBeforeStart(override val videoId: String, override val playbackId: String) : PreStartEvent()
}
