/*
 * Builds an analytics plugin that keeps its view history in memory. Each loaded media item opens a
 * new view, and each later player state is appended to the newest view. Only the media and
 * player-state notifications are used, and the other listener callbacks are empty. Error states
 * are also logged with their error code.
 */
package com.veltavo.mux.plugin

import android.content.Context
import com.veltavo.mux.config.MuxConfig
import com.veltavo.player.cast.state.CastState
import com.veltavo.videoplayer.common.contentmodel.ContentItem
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
import timber.log.Timber

/**
 * Creates the video analytics plugin, which records each view: what was played, its player
 * states and errors, under the configured metadata.
 */
class MuxPluginFactory(private val context: Context, private val config: MuxConfig) :
    VideoPlayerPlugin.Factory<MuxConfig, MuxPluginFactory.MuxPlugin>() {

    override val id: String = "com.veltavo.mux.plugin.MuxPluginFactory"

    /**
     * Each call builds a fresh plugin with an empty view list from the factory's config; neither
     * the container nor the context is used.
     */
    override fun create(container: PlayerPlugin.Container): MuxPlugin = MuxPlugin(config)

    class MuxPlugin(private val config: MuxConfig) : PlayerPlugin, PluginListener {
        /**
         * The views recorded so far: the video id and the states it went through.
         */
        val views = mutableListOf<Pair<String, MutableList<PlayerState>>>()

        override val listenerFor: List<PluginFlag> = listOf(PluginFlag.MEDIA, PluginFlag.PLAYER_STATE)

        override fun onMediaLoaded(mediaItem: ContentItem, appMetadata: PluginAppMetadata) {
            // Adds a new entry on every load, even for a video id already seen, so a replay shows
            // up as a second view.
            views.add(mediaItem.videoId to mutableListOf())
            // Logs the player name and version from the configured metadata; nothing else from the
            // config is read here.
            Timber.d("Video view started: ${mediaItem.videoId} (${config.metadata.player_name} ${config.metadata.player_version})")
        }

        override fun onVideoPlayerStateChanged(videoPlayerState: VideoPlayerState) {
            // A state that arrives before any media load finds no view and is dropped.
            views.lastOrNull()?.second?.add(videoPlayerState.state)
            if (videoPlayerState.state is PlayerState.PlaybackError) {
                Timber.d("Video view error: ${(videoPlayerState.state as PlayerState.PlaybackError).playerErrorType.code}")
            }
        }

        override fun onLifecycleEvent(event: PlayerLifecycleEvent) = Unit
        override fun onAppMetadata(appMetadata: PluginAppMetadata) = Unit
        override fun onSeekRequested(seekRequest: SeekRequest) = Unit
        override fun onPlayerApiAvailable(playerApi: PluginPlayerApi) = Unit
        override fun onVideoMetaData(videoMetaData: MediaMetaData) = Unit
        override fun onAdEvent(event: AdEventType) = Unit
        override fun onCastStateChanged(castState: CastState) = Unit

        // Nothing is freed; the recorded views live as long as the plugin object.
        override fun release() = Unit
    }
}
