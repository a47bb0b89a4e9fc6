/*
 * Contract that folds add, requeue and batch-request actions into backlog updates carrying the
 * current size and dropped count.
 */
package com.veltavo.olof.dispatcher

import io.reactivex.Observable
import io.reactivex.subjects.SingleSubject

interface BacklogUseCase {
	
	fun toBacklog(incoming: Observable<BacklogAction>): Observable<BacklogUpdate>
	
	data class BacklogUpdate(val size: Int, val dropped: Int)
	
	sealed class BacklogAction {
		data class AddAction(val dispatch: Dispatch) : BacklogAction()
		data class RequeueAction(val dispatches: List<Dispatch>) : BacklogAction()
		data class RequestBatchAction(val batchSize: Int) : BacklogAction() {
			/**
			 * Each request carries its own single-shot subject, and the coordinator waits on it to
			 * receive the batch.
			 */
			val batches: SingleSubject<List<Dispatch>> = SingleSubject.create()
		}
	}
	
}
