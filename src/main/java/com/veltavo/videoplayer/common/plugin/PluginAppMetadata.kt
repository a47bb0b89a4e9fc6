package com.veltavo.videoplayer.common.plugin

/**
 * App values handed to plugins with each item, by name.
 */
data class PluginAppMetadata(val params: Map<String, Any?> = emptyMap())
