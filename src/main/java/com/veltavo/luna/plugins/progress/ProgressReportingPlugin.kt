/*
 * Sends the loaded item's playback position to the content API through UpdateProgressUseCase each
 * time the player reaches the Playing or Paused state. onMediaLoaded stores the item and
 * onVideoPlayerStateChanged reads it, so no report is sent before a load. Each report runs on the
 * IO scheduler. Its subscription is kept in a CompositeDisposable until release clears it. The
 * other player callbacks do nothing.
 */
package com.veltavo.luna.plugins.progress

import com.veltavo.luna.domain.usecases.progress.UpdateProgressUseCase
import com.veltavo.player.cast.state.CastState
import com.veltavo.videoplayer.common.contentmodel.ContentItem
import com.veltavo.videoplayer.common.core.MediaFlags
import com.veltavo.videoplayer.common.core.MediaMetaData
import com.veltavo.videoplayer.common.core.PlayerState
import com.veltavo.videoplayer.common.core.SeekRequest
import com.veltavo.videoplayer.common.core.VideoPlayerState
import com.veltavo.videoplayer.common.plugin.PlayerLifecycleEvent
import com.veltavo.videoplayer.common.plugin.PlayerPlugin
import com.veltavo.videoplayer.common.plugin.PluginAppMetadata
import com.veltavo.videoplayer.common.plugin.PluginFlag
import com.veltavo.videoplayer.common.plugin.PluginListener
import com.veltavo.videoplayer.common.plugin.PluginPlayerApi
import com.veltavo.videoplayer.common.plugin.VideoPlayerPlugin
import com.veltavo.videoplayer.common.plugin.ads.AdEventType
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

/**
 * Reports the playback position of what plays to the content API, so the user can resume it: on
 * each start and pause of the loaded item.
 */
class ProgressReportingPlugin(private val updateProgressUseCase: UpdateProgressUseCase) : PlayerPlugin, PluginListener {

    /**
     * Makes the progress reporting plugin for the player.
     */
    class Factory(private val updateProgressUseCase: UpdateProgressUseCase) :
        VideoPlayerPlugin.Factory<Unit, ProgressReportingPlugin>() {
        override val id: String = "com.veltavo.luna.plugins.progress.ProgressReportingPlugin"

        /**
         * Each call gives a new plugin that shares the factory's use case; the container is not
         * used.
         */
        override fun create(container: PlayerPlugin.Container): ProgressReportingPlugin = ProgressReportingPlugin(updateProgressUseCase)
    }

    /**
     * Holds the report subscriptions until release clears them.
     */
    private val disposables = CompositeDisposable()
    private var item: ContentItem? = null

    override val listenerFor: List<PluginFlag> = listOf(PluginFlag.MEDIA, PluginFlag.PLAYER_STATE)

    override fun onMediaLoaded(mediaItem: ContentItem, appMetadata: PluginAppMetadata) {
        // A later load replaces the stored item, so reports always name the last loaded one.
        item = mediaItem
    }

    override fun onVideoPlayerStateChanged(videoPlayerState: VideoPlayerState) {
        // Before any item is loaded, state changes send nothing.
        val current = item ?: return
        // Only Playing and Paused are reported; any other state returns without a call.
        val isPlaying = when (videoPlayerState.state) {
            PlayerState.Playing -> true
            PlayerState.Paused -> false
            else -> return
        }
        // A live item is the channel it plays, known by the item's id.
        val isChannel = current.metadata.type != MediaFlags.Vod
        // The item's videoId goes in as both media id and channel id. For example, a VOD paused at
        // 90000 ms reports (false, false, id, id, 90000).
        report(isChannel, isPlaying, current.videoId, current.videoId, videoPlayerState.positionMs)
    }

    /** Reports that [mediaId] (or the channel [channelId]) is at [position] ms. */
    fun report(isChannel: Boolean, isPlaying: Boolean, mediaId: String, channelId: String, position: Long) {
        // A failed report is only logged, so it does not stop later reports.
        updateProgressUseCase.updateProgress(isChannel, isPlaying, mediaId, channelId, position)
            .subscribeOn(Schedulers.io())
            .subscribe({}, { Timber.e(it, "Failed to report the progress of [$mediaId]") })
            .addTo(disposables)
    }

    override fun onLifecycleEvent(event: PlayerLifecycleEvent) = Unit
    override fun onAppMetadata(appMetadata: PluginAppMetadata) = Unit
    override fun onSeekRequested(seekRequest: SeekRequest) = Unit
    override fun onPlayerApiAvailable(playerApi: PluginPlayerApi) = Unit
    override fun onVideoMetaData(videoMetaData: MediaMetaData) = Unit
    override fun onAdEvent(event: AdEventType) = Unit
    override fun onCastStateChanged(castState: CastState) = Unit

    override fun release() {
        // clear, rather than dispose, leaves the container able to take reports added after
        // release.
        disposables.clear()
    }
}
