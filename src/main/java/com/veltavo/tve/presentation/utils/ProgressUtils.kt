/*
 * Turns a video into a whole-number progress percent: live or currently scheduled videos use clock
 * time between schedule start and end, others use watched position over duration.
 */
package com.veltavo.tve.presentation.utils

import com.veltavo.luna.data.models.Video
import java.util.Calendar

/*
 * Util functions for calculating progress of a video.
 */

fun Video.calculateProgressPercent(): Int = when {
    // A null watched position counts as 0 and a null duration as 1.
    isLiveBroadcast() -> calculateElapsedPercent()
    else -> getPercent(progress?.watched ?: 0, this.duration ?: 1)
}

fun Video.isWatchable(): Boolean =
    if (isLiveBroadcast()) brand?.isAvailable == true else isPlayable

fun Video.isLiveBroadcast(): Boolean = isLive || isScheduledNow

fun Video.calculateElapsedPercent(): Int {
    return getPercentOf(
        Calendar.getInstance().timeInMillis - (scheduleStart?.time ?: 0L),
        (scheduleEnd?.time ?: 1L) - (scheduleStart?.time ?: 0L),
    )
}

/**
 * The helpers above in the form most callers use them.
 */
object ProgressUtils {
    fun isLiveBroadcast(airingInfo: Video): Boolean = airingInfo.isLiveBroadcast()
    fun isWatchable(airingInfo: Video): Boolean = airingInfo.isWatchable()
    fun calculateProgressPercent(airingInfo: Video): Int = airingInfo.calculateProgressPercent()
}
