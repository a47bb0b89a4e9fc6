package com.veltavo.videoplayer.common.plugin

import android.content.Context

/**
 * A plugin with access to the player's view and position.
 */
interface PlayerPlugin : VideoPlayerPlugin {

    /**
     * What the player hands each plugin it creates.
     */
    open class Container(val context: Context, val playerApi: PluginPlayerApi)

    abstract class Factory<C, P : PlayerPlugin> : VideoPlayerPlugin.Factory<C, P>()
}
