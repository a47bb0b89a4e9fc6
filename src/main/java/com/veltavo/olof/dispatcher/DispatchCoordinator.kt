/*
 * Wires dispatching as a feedback loop. Incoming logs become add actions, and batch requests fetch
 * batches and post them to the API. API results then yield requeued logs, maximum batch sizes and
 * delays, which feed the batch sizer, and its output issues the next batch requests. Every step is
 * delegated to the injected use cases.
 */
package com.veltavo.olof.dispatcher

import com.veltavo.olof.api.ApiResult
import com.veltavo.olof.api.LogsApiGateway
import com.veltavo.olof.dispatcher.BacklogUseCase.BacklogUpdate
import com.veltavo.olof.dispatcher.BacklogUseCase.BacklogAction
import com.veltavo.olof.dispatcher.BacklogUseCase.BacklogAction.AddAction
import com.veltavo.olof.dispatcher.BacklogUseCase.BacklogAction.RequestBatchAction
import com.veltavo.olof.dispatcher.BacklogUseCase.BacklogAction.RequeueAction
import com.veltavo.olof.serialization.EmptyPayload
import com.veltavo.olof.system.SystemLog
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.PublishSubject

class DispatchCoordinator(
	logs: Observable<Dispatch>,
	api: LogsApiGateway,
	useCases: DispatchUseCases
) : DispatchUseCases by useCases {
	
	val updates: Observable<SystemLog<EmptyPayload>>
	
	init {
		// Batch requests are both backlog actions and submission triggers, so one subject feeds
		// both branches.
		val batchAction = PublishSubject.create<RequestBatchAction>()
		
		// Shared so the requeue, batch-size and delay branches reuse one submission per batch
		// rather than posting once per subscriber.
		val apiResults: Observable<Pair<List<Dispatch>, ApiResult>> = batchAction
			.flatMapSingle { it.batches.flatMap { it.submitLogs(api) } }
			.share()
		
		val backlogAction: Observable<BacklogAction> = Observable.merge(
			logs.map(::AddAction),
			apiResults.pendingLogs().map(::RequeueAction),
			batchAction
		)
		
		val backlog: Observable<BacklogUpdate> = toBacklog(backlogAction)
			.share()
		
		updates = backlog.toUpdates()
		
		val maxBatchSizes: Observable<Int> = apiResults.toBatchSizes().share()
		
		val targetBatchSize: Observable<Int> = limitBatchSize(maxBatchSizes)
		
		// Each computed size is replaced by the latest maximum batch size, so nothing is requested
		// until maxBatchSizes has emitted.
		computeBatchSize(
			backlog,
			apiResults.map(Pair<List<Dispatch>, ApiResult>::second).toDelays(),
			targetBatchSize
		)
			.withLatestFrom(
				maxBatchSizes,
				BiFunction<Int, Int, RequestBatchAction> { _, maxBatch -> RequestBatchAction(maxBatch) }
			)
			.subscribe(batchAction)
	}
	
	// An empty batch is reported as successful without calling the API.
	private fun List<Dispatch>.submitLogs(api: LogsApiGateway): Single<Pair<List<Dispatch>, ApiResult>> =
		if (isEmpty()) Single.just(this to ApiResult.SUCCESS)
		else api.postLogs(this).map { this to it }
	
}
