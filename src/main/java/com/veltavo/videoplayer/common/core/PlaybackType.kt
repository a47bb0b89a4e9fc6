package com.veltavo.videoplayer.common.core

/**
 * What started an item: the user, autoplay, the next item of a series, or the end card.
 */
enum class PlaybackType {
    USER,
    AUTO,
    CONTINUOUS,
    END_CARD
}
