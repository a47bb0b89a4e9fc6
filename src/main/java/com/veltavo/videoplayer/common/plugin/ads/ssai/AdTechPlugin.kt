package com.veltavo.videoplayer.common.plugin.ads.ssai

import com.veltavo.videoplayer.common.plugin.PlayerPlugin

/**
 * Ad-tech plugins: the player hands their factories an AdTechPluginContainer.
 */
abstract class AdTechPlugin {
    abstract class Factory<C, P : PlayerPlugin> : PlayerPlugin.Factory<C, P>()
}
