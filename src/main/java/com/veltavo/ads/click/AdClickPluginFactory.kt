package com.veltavo.ads.click

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.veltavo.player.cast.state.CastState
import com.veltavo.videoplayer.common.contentmodel.ContentItem
import com.veltavo.videoplayer.common.core.MediaMetaData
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

/**
 * Creates the plugin that opens an ad's click-through page when the viewer clicks the ad.
 */
class AdClickPluginFactory(private val config: AdClickConfig) :
    VideoPlayerPlugin.Factory<AdClickConfig, AdClickPluginFactory.AdClickPlugin>() {

    override val id: String = "com.veltavo.ads.click.AdClickPluginFactory"

    override fun create(container: PlayerPlugin.Container): AdClickPlugin = AdClickPlugin(container.context, config)

    class AdClickPlugin(private val context: Context, private val config: AdClickConfig) : PlayerPlugin, PluginListener {

        override val listenerFor: List<PluginFlag> = listOf(PluginFlag.AD_EVENTS)

        override fun onAdEvent(event: AdEventType) {
            if (event is AdEventType.AdClicked) {
                event.clickUrl?.takeIf { it.isNotBlank() }?.let { url ->
                    try {
                        context.startActivity(
                            Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        )
                    } catch (e: ActivityNotFoundException) {
                        // No installed app can open this click-through page.
                    }
                }
            }
        }

        override fun onLifecycleEvent(event: PlayerLifecycleEvent) = Unit
        override fun onAppMetadata(appMetadata: PluginAppMetadata) = Unit
        override fun onVideoPlayerStateChanged(videoPlayerState: VideoPlayerState) = Unit
        override fun onMediaLoaded(mediaItem: ContentItem, appMetadata: PluginAppMetadata) = Unit
        override fun onSeekRequested(seekRequest: SeekRequest) = Unit
        override fun onPlayerApiAvailable(playerApi: PluginPlayerApi) = Unit
        override fun onVideoMetaData(videoMetaData: MediaMetaData) = Unit
        override fun onCastStateChanged(castState: CastState) = Unit

        override fun release() = Unit
    }
}
