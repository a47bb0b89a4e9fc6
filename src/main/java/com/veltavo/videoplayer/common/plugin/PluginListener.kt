/*
 * A plugin has to implement every callback, even for kinds it does not list. onPlayerApiAvailable
 * hands over the PluginPlayerApi that the plugin reads position and state through, and can pause
 * with.
 */
package com.veltavo.videoplayer.common.plugin

import com.veltavo.player.cast.state.CastState
import com.veltavo.videoplayer.common.contentmodel.ContentItem
import com.veltavo.videoplayer.common.core.MediaMetaData
import com.veltavo.videoplayer.common.core.SeekRequest
import com.veltavo.videoplayer.common.core.VideoPlayerState
import com.veltavo.videoplayer.common.plugin.ads.AdEventType

/**
 * The player's callbacks to a plugin, for the kinds named in listenerFor.
 */
interface PluginListener {
    /**
     * The entries are PluginFlag values such as SEEK or AD_EVENTS; an empty list names no kinds.
     */
    val listenerFor: List<PluginFlag>

    fun onLifecycleEvent(event: PlayerLifecycleEvent)
    fun onAppMetadata(appMetadata: PluginAppMetadata)
    fun onVideoPlayerStateChanged(videoPlayerState: VideoPlayerState)
    fun onMediaLoaded(mediaItem: ContentItem, appMetadata: PluginAppMetadata)
    fun onSeekRequested(seekRequest: SeekRequest)
    fun onPlayerApiAvailable(playerApi: PluginPlayerApi)
    fun onVideoMetaData(videoMetaData: MediaMetaData)
    fun onAdEvent(event: AdEventType)
    fun onCastStateChanged(castState: CastState)
}
