package com.veltavo.videoplayer.common.plugin

/**
 * A plugin the player creates for each playback session.
 */
interface VideoPlayerPlugin {

    fun release()

    /**
     * Creates the plugin from what the player hands it. C is the plugin's configuration.
     */
    abstract class Factory<C, P : VideoPlayerPlugin> {
        abstract val id: String

        abstract fun create(container: PlayerPlugin.Container): P
    }
}
