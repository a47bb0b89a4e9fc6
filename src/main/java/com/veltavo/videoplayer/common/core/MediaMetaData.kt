package com.veltavo.videoplayer.common.core

/**
 * Facts about the media being played that plugins may report on.
 */
sealed class MediaMetaData {
    /**
     * The format the video renderer switched to.
     */
    data class VideoRendererFormat(val width: Int, val height: Int, val bitrate: Int) : MediaMetaData()
}
