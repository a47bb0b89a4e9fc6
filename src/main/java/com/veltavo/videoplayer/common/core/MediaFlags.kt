package com.veltavo.videoplayer.common.core

/**
 * How a stream is played: on demand, live, or live from its start.
 */
sealed class MediaFlags {
    object Vod : MediaFlags()
    object Live : MediaFlags()
    object Simulcast : MediaFlags()
    object StartOver : MediaFlags()
    object Restart : MediaFlags()

    /**
     * True for the live kinds.
     */
    val isLive: Boolean get() = this != Vod

    /**
     * What the content resolver looks the item up as.
     */
    enum class Type {
        VIDEO,
        CHANNEL
    }
}
