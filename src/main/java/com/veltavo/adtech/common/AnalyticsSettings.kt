package com.veltavo.adtech.common

/**
 * A width and a height in pixels: of the screen, the player view or the video.
 */
data class AnalyticsSettings(val width: Int, val height: Int)
