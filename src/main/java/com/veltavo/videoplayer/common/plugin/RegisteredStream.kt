package com.veltavo.videoplayer.common.plugin

import com.veltavo.videoplayer.common.contentmodel.ContentItem

/**
 * A stream the player has started for an item, with the api plugins read it through.
 */
data class RegisteredStream(val playerApi: PluginPlayerApi, val item: ContentItem)
