package com.veltavo.videoplayer.common.plugin

/**
 * The kinds of player callbacks a plugin can listen for.
 */
enum class PluginFlag {
    LIFECYCLE,
    PLAYER_STATE,
    MEDIA,
    SEEK,
    AD_EVENTS,
    CAST
}
