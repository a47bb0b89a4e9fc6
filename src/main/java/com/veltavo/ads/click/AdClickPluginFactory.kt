package com.veltavo.ads.click

import com.veltavo.videoplayer.common.plugin.PlayerPlugin

/**
 * The ad click-through plugin. Its playback-side part holds the click settings for the session;
 * the learn-more control itself is the player view's.
 */
class AdClickPluginFactory(
    private val config: AdClickConfig,
) : PlayerPlugin.Factory<AdClickConfig, AdClickPluginFactory.AdClickPlugin>() {

    override val id: String = "com.veltavo.ads.click.AdClickPluginFactory"

    override fun create(container: PlayerPlugin.Container): AdClickPlugin = AdClickPlugin(config)

    class AdClickPlugin(val config: AdClickConfig) : PlayerPlugin {
        override fun release() = Unit
    }
}
