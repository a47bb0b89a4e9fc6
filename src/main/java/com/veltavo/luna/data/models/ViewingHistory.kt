package com.veltavo.luna.data.models

import java.io.Serializable

/**
 * How far the user got in a video: [position] in milliseconds, [viewed] once playback started.
 */
data class ViewingHistory(
    val viewed: Boolean = false,
    val position: Int? = null,
    val completed: Boolean = false
) : Serializable
