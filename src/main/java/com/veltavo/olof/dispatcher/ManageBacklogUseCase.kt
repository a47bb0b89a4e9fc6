package com.veltavo.olof.dispatcher

import io.reactivex.Observable
import io.reactivex.subjects.SingleSubject

interface ManageBacklogUseCase {
	
	fun toBacklog(incoming: Observable<Mail>): Observable<BacklogUpdate>
	
	data class BacklogUpdate(val size: Int, val dropped: Int)
	
	sealed class Mail {
		data class Add(val dispatch: Dispatch) : Mail()
		data class Requeue(val dispatches: List<Dispatch>) : Mail()
		data class RequestBatch(val batchSize: Int) : Mail() {
			/**
			 * Declared outside the constructor, so equality ignores it. It receives the batch
			 * taken for this request.
			 */
			val batches: SingleSubject<List<Dispatch>> = SingleSubject.create()
		}
	}
	
}
