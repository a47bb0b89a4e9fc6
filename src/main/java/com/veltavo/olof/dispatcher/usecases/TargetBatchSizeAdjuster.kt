/*
 * Emits the initial target batch size first, then each incoming maximum capped at that target:
 * with target 50, maxima of 100 and 30 give 50 and 30.
 */
package com.veltavo.olof.dispatcher.usecases

import com.veltavo.olof.dispatcher.BatchSizeLimiter
import io.reactivex.Observable
import kotlin.math.min

internal class TargetBatchSizeAdjuster(
    private val initialTargetBatchSize: Int
) : BatchSizeLimiter {

    override fun limitBatchSize(maxBatchSize: Observable<Int>): Observable<Int> =
        maxBatchSize.map(::clampToMax).startWith(initialTargetBatchSize)

    private fun clampToMax(maxBatchSize: Int) = min(maxBatchSize, initialTargetBatchSize)
}
