/*
 * Names the content playback events that EventStreamMapper.playbackEvent reports, each tied to its
 * playback action; buffering, skip and stop have no kind here.
 */
package com.veltavo.adtech.eventstream.models

class PlaybackSchema {
    enum class PlaybackKind(val action: PlaybackData.PlaybackAction) {
        START(PlaybackData.PlaybackAction.START),
        RESUME(PlaybackData.PlaybackAction.RESUME),
        PROGRESS(PlaybackData.PlaybackAction.PROGRESS),
        PAUSE_START(PlaybackData.PlaybackAction.PAUSE_START),
        PAUSE_STOP(PlaybackData.PlaybackAction.PAUSE_STOP),
        SEEK_START(PlaybackData.PlaybackAction.SEEK_START),
        SEEK_STOP(PlaybackData.PlaybackAction.SEEK_STOP),
        STREAM_COMPLETE(PlaybackData.PlaybackAction.STREAM_COMPLETE),
        COMPLETE(PlaybackData.PlaybackAction.COMPLETE),
    }
}
