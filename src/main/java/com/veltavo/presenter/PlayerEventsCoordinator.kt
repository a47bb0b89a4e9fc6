package com.veltavo.presenter

import com.veltavo.videoplayer.VideoPlayer
import com.veltavo.videoplayer.common.contentmodel.Section
import com.veltavo.videoplayer.common.core.MediaFlags
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

/**
 * The player events the skip-section logic schedules on: each item's metadata as it starts,
 * playback starts, buffering ends, and the current position.
 */
class PlayerEventsCoordinator(private val player: VideoPlayer) {

    /**
     * An item's intro and recap sections (from its SKIP_INTRO and SKIP_RECAP extras) and its kind.
     */
    data class PlaybackMetadata(val skipIntro: Section?, val skipRecap: Section?, val videoType: MediaFlags)

    private val metadata = BehaviorSubject.create<PlaybackMetadata>()

    init {
        player.playbackStartedEvents().observe().map { item ->
            PlaybackMetadata(
                item.metadata.extras["SKIP_INTRO"] as? Section,
                item.metadata.extras["SKIP_RECAP"] as? Section,
                item.metadata.type
            )
        }.subscribe(metadata)
    }

    /**
     * The metadata of the item playing now, then of each item as it starts.
     */
    fun metadataEvents(): Observable<PlaybackMetadata> = metadata.hide()

    fun playbackStartEvents(): Observable<PlayerEvent> = player.playbackStartedEvents().observe().map { PlayerEvent.Signal }

    fun bufferEndEvents(): Observable<PlayerEvent> = player.observeBufferingEnded().map { PlayerEvent.Signal }

    fun currentPosition(): Long = player.controller.currentPosition()

    /**
     * Where the stream's window starts in content time; 0 for an on-demand stream.
     */
    fun windowOffset(): Long =
        player.controller.getPlayerPositionInContentTime(true) - player.controller.currentPosition()
}
