/*
 * Contract that derives batch sizes from submitted batches and their API results.
 */
package com.veltavo.olof.dispatcher

import com.veltavo.olof.api.ApiResult
import io.reactivex.Observable

interface ResultBatchSizer {
	
	fun Observable<Pair<List<Dispatch>, ApiResult>>.toBatchSizes(): Observable<Int>
	
}
