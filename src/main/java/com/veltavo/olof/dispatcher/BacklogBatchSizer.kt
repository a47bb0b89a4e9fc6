/*
 * Contract that derives the batch sizes to request from backlog updates, delay timers and target
 * sizes.
 */
package com.veltavo.olof.dispatcher

import com.veltavo.olof.dispatcher.BacklogUseCase.BacklogUpdate
import io.reactivex.Observable
import io.reactivex.Single

interface BacklogBatchSizer {
	
	fun computeBatchSize(
		backlog: Observable<BacklogUpdate>,
		delays: Observable<Single<Long>>,
		targetBatchSize: Observable<Int>
	): Observable<Int>
	
}
