/*
 * Holds whether to seek, where to seek, why, and an optional trigger time cap.
 */
package com.veltavo.adtech.adskip

import com.veltavo.adtech.common.MediaPosition

internal data class SeekOnChapterEndState(
    val triggerTimeCapForSeek: MediaPosition?,
    val shouldSeek: Boolean,
    val positionToSeekTo: MediaPosition,
    val seekReason: SeekReason
)
