/*
 * Holds a progress value, where 0 hides the bar, and whether it is live.
 */
package com.veltavo.tve.presentation.views

data class VideoProgressBarModel(
    val progress: Int,
    val isLive: Boolean
)
