package com.veltavo.luna.features.plugins

import com.veltavo.videoplayer.common.plugin.VideoPlayerPlugin

/**
 * The plugin factories the player is loaded with, and the metadata they are given. Metadata keeps
 * the latest value of each key.
 */
class LunaPlayerPluginProvider {
    private val factories = mutableListOf<VideoPlayerPlugin.Factory<*, *>>()
    private val metadataMap = linkedMapOf<String, Any>()

    val plugins: List<VideoPlayerPlugin.Factory<*, *>> get() = factories.toList()

    val metadata: Map<String, Any> get() = metadataMap.toMap()

    fun addPluginFactory(factory: VideoPlayerPlugin.Factory<*, *>) {
        if (factory !in factories) factories += factory
    }

    fun updateMetadata(metadata: Map<String, Any>) {
        metadataMap.putAll(metadata)
    }
}
