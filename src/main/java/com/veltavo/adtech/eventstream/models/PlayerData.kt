/*
 * Describes a pre-start player event: the video and playback it concerns, and how the playback was
 * started, which PlaybackState leaves null for an exit before start.
 */
package com.veltavo.adtech.eventstream.models

import com.veltavo.adtech.core.models.TransitionType

/**
 * What happened to a playback before its stream started.
 */
interface PlayerData {
    val action: PlayerAction
    val videoId: String
    val playbackStartType: TransitionType?
    val playbackId: String

    enum class PlayerAction(val value: String) {
        STREAM_INITIATE("streamInitiate"),
        PLAYBACK_REQUEST("playbackRequest"),
        EXIT_BEFORE_START("exitBeforeStart"),
    }
}
