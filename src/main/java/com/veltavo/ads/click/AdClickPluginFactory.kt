/*
 * The factory gives each plugin it creates the container's context and player API, plus the one
 * config the factory was built with. The plugin listens to ad events only and acts on AdClicked
 * events that carry a non-blank click URL. On such an event it may pause the player, then launches
 * either a custom tab or an ACTION_VIEW intent. Its other callbacks, including release, do
 * nothing.
 */
package com.veltavo.ads.click

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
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
 * Creates the plugin that opens an ad's click-through page when the viewer clicks the ad: in the
 * app in a custom tab of the config's toolbar colour (the status bar takes the same), or in the
 * viewer's browser, pausing the player first when the config asks.
 */
class AdClickPluginFactory(private val config: AdClickConfig) :
    VideoPlayerPlugin.Factory<AdClickConfig, AdClickPluginFactory.AdClickPlugin>() {

    override val id: String = "com.veltavo.ads.click.AdClickPluginFactory"

    /**
     * Each call builds a new plugin, and all of them share this factory's config.
     */
    override fun create(container: PlayerPlugin.Container): AdClickPlugin = AdClickPlugin(container.context, config, container.playerApi)

    class AdClickPlugin(
        private val context: Context,
        private val config: AdClickConfig,
        private val playerApi: PluginPlayerApi
    ) : PlayerPlugin, PluginListener {

        override val listenerFor: List<PluginFlag> = listOf(PluginFlag.AD_EVENTS)

        override fun onAdEvent(event: AdEventType) {
            if (event is AdEventType.AdClicked) {
                // A null, empty or whitespace-only URL such as "  " is ignored: the player is not
                // paused and nothing opens.
                event.clickUrl?.takeIf { it.isNotBlank() }?.let { url ->
                    if (config.pauseOnClick) playerApi.pause()
                    // The pause comes before the launch attempt, so if no app can open the page,
                    // the player stays paused.
                    try {
                        if (config.openInApp) {
                            // config.toolbarColor is resolved with ContextCompat.getColor, so it
                            // must be a colour resource id, not a colour value.
                            // FLAG_ACTIVITY_NEW_TASK is needed because the container's context
                            // need not be an Activity.
                            CustomTabsIntent.Builder().setToolbarColor(ContextCompat.getColor(context, config.toolbarColor)).build()
                                .apply { intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }.launchUrl(context, Uri.parse(url))
                        } else {
                            // Without openInApp, ACTION_VIEW lets the system pick the app that
                            // opens the URL. The flag is added for the same non-Activity context
                            // reason.
                            context.startActivity(
                                Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            )
                        }
                    } catch (e: ActivityNotFoundException) {
                        // No installed app can open this click-through page.
                    }
                }
            }
        }

        // These callbacks are no-ops. In particular, onPlayerApiAvailable is ignored, so the
        // plugin keeps the player API it was created with.
        override fun onLifecycleEvent(event: PlayerLifecycleEvent) = Unit
        override fun onAppMetadata(appMetadata: PluginAppMetadata) = Unit
        override fun onVideoPlayerStateChanged(videoPlayerState: VideoPlayerState) = Unit
        override fun onMediaLoaded(mediaItem: ContentItem, appMetadata: PluginAppMetadata) = Unit
        override fun onSeekRequested(seekRequest: SeekRequest) = Unit
        override fun onPlayerApiAvailable(playerApi: PluginPlayerApi) = Unit
        override fun onVideoMetaData(videoMetaData: MediaMetaData) = Unit
        override fun onCastStateChanged(castState: CastState) = Unit

        // There is nothing to free: the plugin holds only its constructor arguments and opens
        // nothing it must close.
        override fun release() = Unit
    }
}
