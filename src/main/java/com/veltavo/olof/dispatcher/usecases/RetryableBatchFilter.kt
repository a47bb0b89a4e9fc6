package com.veltavo.olof.dispatcher.usecases

import com.veltavo.olof.api.ApiResult
import com.veltavo.olof.common.firsts
import com.veltavo.olof.dispatcher.Dispatch
import com.veltavo.olof.dispatcher.PendingLogsSource
import io.reactivex.Observable

/**
 * Find logs that should be retried from a batch of previously attempted logs.
 *
 * It will discard logs that resulted in:
 * - BAD_REQUEST
 * - SIZE_LIMITED if the batch size was 1
 * - SUCCESS
 *
 * Logs with any other result are kept.
 */
class RetryableBatchFilter : PendingLogsSource {

    /**
     * A batch of one that hit the size limit cannot be made any smaller, so it is dropped. Larger
     * size-limited batches are kept.
     */
    override fun Observable<Pair<List<Dispatch>, ApiResult>>.pendingLogs(): Observable<List<Dispatch>> {
        return filter { (batch, result) ->
            result != ApiResult.SUCCESS
                    && result != ApiResult.BAD_REQUEST
                    && !(result == ApiResult.SIZE_LIMITED && batch.size == 1)
        }.firsts()
    }
}
