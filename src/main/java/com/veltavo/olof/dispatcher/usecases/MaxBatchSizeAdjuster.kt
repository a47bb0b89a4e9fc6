/*
 * Tracks the largest batch to send. It emits maxBatchSize first, then one value per API result: a
 * size-limited reply shrinks it, and a full successful batch grows it by about 10 percent up to
 * the maximum.
 */
package com.veltavo.olof.dispatcher.usecases

import com.veltavo.olof.api.ApiResult
import com.veltavo.olof.dispatcher.Dispatch
import com.veltavo.olof.dispatcher.ResultBatchSizer
import io.reactivex.Observable
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min

internal class MaxBatchSizeAdjuster(
    private val maxBatchSize: Int,
    private val minBatchSize: Int
) : ResultBatchSizer {

    init {
        check(minBatchSize >= 1) { "Minimum batch size must be at least 1" }
    }

    override fun Observable<Pair<List<Dispatch>, ApiResult>>.toBatchSizes(): Observable<Int> =
        scan(maxBatchSize, ::adjustBatchSize)

    private fun adjustBatchSize(batchSize: Int, batchAndResult: Pair<List<Dispatch>, ApiResult>): Int {
        val (dispatches: List<Dispatch>, result: ApiResult) = batchAndResult
        return when {
            // Halves the rejected batch, rounding up: 25 dispatches give 13, never below
            // minBatchSize.
            result == ApiResult.SIZE_LIMITED -> max(ceil(dispatches.size / 2.0).toInt(), minBatchSize)
            // Rounding up keeps small sizes growing: 5 becomes 6 and 1 becomes 2.
            result == ApiResult.SUCCESS && batchSize < maxBatchSize && dispatches.size >= batchSize ->
                min(ceil(batchSize * 1.1).toInt(), maxBatchSize)
            else -> batchSize
        }
    }
}
