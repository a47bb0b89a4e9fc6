/*
 * Contract that selects, from submitted batches and API results, the logs that still need
 * dispatching.
 */
package com.veltavo.olof.dispatcher

import com.veltavo.olof.api.ApiResult
import io.reactivex.Observable

interface PendingLogsSource {
	
	fun Observable<Pair<List<Dispatch>, ApiResult>>.pendingLogs(): Observable<List<Dispatch>>
	
}
