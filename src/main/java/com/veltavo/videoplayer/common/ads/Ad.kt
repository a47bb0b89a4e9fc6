package com.veltavo.videoplayer.common.ads

/**
 * An ad break on the content timeline: where it starts and how long it lasts, in milliseconds.
 */
data class Ad(val position: Long, val duration: Long)
