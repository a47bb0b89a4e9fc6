/*
 * Who asked for a seek in a SeekRequest: user, player or plugin.
 */
package com.veltavo.videoplayer.common.core

enum class PlaybackInitiator {
    USER,
    PLAYER,
    PLUGIN
}
