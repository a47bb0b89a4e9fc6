/*
 * Connects a player to an Android media session so that outside controllers can drive playback,
 * and republishes each controller command as a MediaSessionEvent on events. attachSession gets a
 * session from the provider, builds a connector around a wrapping player and activates the
 * session. release detaches the player and the metadata provider, deactivates and frees the
 * session, and clears both fields. Metadata is mapped on demand from the current content metadata
 * and the live player, and updateMetadata replaces that source in place.
 */
package com.veltavo.mediasession

import android.support.v4.media.session.MediaSessionCompat
import com.veltavo.ads.ssai.TimeConversion
import com.veltavo.mediasession.metadata.MediaMetadataMapper
import com.veltavo.utils.log.Logger
import com.veltavo.videoplayer.common.contentmodel.ContentItem
import com.veltavo.videoplayer.common.mediasession.MediaSessionEvent
import com.google.android.exoplayer2.ForwardingPlayer
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector
import io.reactivex.Observable

@Suppress("MaxLineLength")
internal class MediaSessionManager(
    private val mediaSessionProvider: MediaSessionProvider,
    private val playerTimeConversionUtil: TimeConversion,
    private val metadataMapper: MediaMetadataMapper
) {

    /**
     * A PublishSubject replays nothing, so subscribers only see commands issued after they
     * subscribe.
     */
    private val eventSubject = io.reactivex.subjects.PublishSubject.create<MediaSessionEvent>()

    /**
     * Exposed as a plain Observable so that callers cannot push events into it.
     */
    val events: Observable<MediaSessionEvent> = eventSubject

    private var mediaSession: MediaSessionCompat? = null
    private var connector: MediaSessionConnector? = null

    @Suppress("MoveLambdaOutsideParentheses")
    private fun createConnector(
        mediaSession: MediaSessionCompat,
        player: Player?,
        content: ContentItem
    ): MediaSessionConnector =
        mediaSessionProvider.createConnector(mediaSession)
            .also {
                // A null player leaves the connector without a player. Otherwise, commands pass
                // through the wrapper that emits events.
                it.setPlayer(player?.let { EventForwardingPlayer(player, this) })
                it.setEnabledPlaybackActions(PlaybackActions.enabled())

                setMetadataProvider(it, content.metadata())
            }

    private fun setMetadataProvider(connector: MediaSessionConnector, metadata: ContentItem.ContentMetadata) {
        // The lambda captures this metadata, so the provider keeps returning it until
        // updateMetadata installs a new one.
        connector.setMediaMetadataProvider { player -> metadataMapper.map(metadata, player) }
    }

    fun updateMetadata(newMetadata: ContentItem.ContentMetadata) {
        // Does nothing when no session is attached, because connector is null then.
        connector?.let { setMetadataProvider(it, newMetadata) }
    }

    fun attachSession(player: Player?, mediaItem: ContentItem) {
        // If the provider returns no session, mediaSession becomes null and connector keeps its
        // previous value.
        mediaSession = mediaSessionProvider.provideSession()?.also { session ->
            connector = createConnector(session, player, mediaItem)
            session.isActive = true
        }
    }

    fun release() {
        connector?.setPlayer(null)
        connector?.setMediaMetadataProvider(null)
        connector = null

        mediaSession?.isActive = false
        mediaSession?.release()
        mediaSession = null
    }

    companion object {
        @JvmStatic
        fun mapMetadata(manager: MediaSessionManager, contentItem: ContentItem.ContentMetadata2, player: Player) =
            manager.metadataMapper.map(ContentItem.ContentMetadata(contentItem.toMetadata()), player)
    }

    /**
     * Each override calls super before emitting, so the player acts before the event is emitted.
     */
    private class EventForwardingPlayer(private val player: Player, private val manager: MediaSessionManager) : ForwardingPlayer(player) {
        override fun play() {
            super.play()
            Logger.log("MediaSession dispatchPlay")
            manager.eventSubject.onNext(MediaSessionEvent.Play)
        }

        override fun pause() {
            super.pause()
            Logger.log("MediaSession dispatchPause")
            manager.eventSubject.onNext(MediaSessionEvent.Pause)
        }

        override fun stop() {
            super.stop()
            Logger.log("MediaSession dispatchStop")
            manager.eventSubject.onNext(MediaSessionEvent.Stop)
        }

        override fun seekTo(positionMs: Long) {
            // The position is read before seeking because the event carries content time. The
            // offset is the current content time plus the requested stream-time jump. Example: if
            // stream 100000 converts to content 70000 and the seek is to 130000, then
            // contentPosition is 70000 + 30000 = 100000.
            val currentPosition = player.getCurrentPosition()
            super.seekTo(positionMs)
            val contentPosition = manager.playerTimeConversionUtil.streamToContentTime(currentPosition) + (positionMs - currentPosition)
            Logger.log("MediaSession dispatchSeekTo positionMs in stream time: $positionMs, content time: $contentPosition")
            manager.eventSubject.onNext(MediaSessionEvent.SeekTo(contentPosition = contentPosition))
        }

        override fun seekBack() {
            super.seekBack()
            Logger.log("MediaSession dispatchRewind")
            manager.eventSubject.onNext(MediaSessionEvent.Rewind)
        }

        override fun seekForward() {
            super.seekForward()
            Logger.log("MediaSession dispatchFastForward")
            manager.eventSubject.onNext(MediaSessionEvent.FastForward)
        }
    }
}
