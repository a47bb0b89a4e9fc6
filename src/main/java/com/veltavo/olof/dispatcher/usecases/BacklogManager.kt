/*
 * Applies backlog actions to a DispatchCache one at a time and reports the resulting backlog size
 * and dropped count. Adds and requeues pass through an overflow policy that trims the cache once
 * it reaches its limit. Batch requests give a peeked batch to the requester's observer and report
 * the size with zero drops.
 */
package com.veltavo.olof.dispatcher.usecases

import com.veltavo.olof.dispatcher.BacklogUseCase
import com.veltavo.olof.dispatcher.BacklogUseCase.BacklogAction
import com.veltavo.olof.dispatcher.BacklogUseCase.BacklogAction.AddAction
import com.veltavo.olof.dispatcher.BacklogUseCase.BacklogAction.RequestBatchAction
import com.veltavo.olof.dispatcher.BacklogUseCase.BacklogAction.RequeueAction
import com.veltavo.olof.dispatcher.BacklogUseCase.BacklogUpdate
import com.veltavo.olof.dispatcher.Dispatch
import com.veltavo.olof.dispatcher.DispatchCache
import io.reactivex.Observable
import io.reactivex.Single
import kotlin.math.roundToInt

internal class BacklogManager(
    private val backlog: DispatchCache,
    private val maxBacklogSize: Int,
    fractionToDropOnFullBacklog: Double
) : BacklogUseCase {

    init {
        check(fractionToDropOnFullBacklog <= 1.0) {
            "Fraction of messages to drop when backlog is full must be less than 1.0"
        }
        check(fractionToDropOnFullBacklog > 0.0) {
            "Fraction of messages to drop when backlog is full must be greater than 0.0"
        }
    }

    /**
     * Dispatches removed on top of the overflow itself; for example, 1000 × 0.1 rounds to 100.
     */
    private val dropCount: Int =
        (maxBacklogSize * fractionToDropOnFullBacklog).roundToInt()

    /**
     * concatMapSingle finishes each action's cache operation before starting the next, so cache
     * operations never overlap.
     */
    override fun toBacklog(incoming: Observable<BacklogAction>): Observable<BacklogUpdate> =
        incoming.concatMapSingle(::handleMail)

    private fun handleMail(mail: BacklogAction): Single<BacklogUpdate> =
        when (mail) {
            is AddAction -> backlog.add(mail.dispatch).applyOverflowPolicy().map { it.toDroppedEvent() }
            is RequeueAction -> backlog.addAll(mail.dispatches).applyOverflowPolicy().map { it.toSkippedEvent() }
            is RequestBatchAction -> {
                // Cached so the requester's subscription and the returned size update share one
                // peek instead of running it twice.
                val batches: Single<Pair<List<Dispatch>, Int>> = backlog.peekBatch(mail.batchSize).cache()
                batches.map { it.extractBatch() }
                    .subscribe(mail.batches)
                batches.map { it.toBacklogSize() }
            }
        }

    /**
     * Pairs here are (dropped, size) and BacklogUpdate takes size first, so each pair is swapped.
     */
    private fun Pair<Int, Int>.toDroppedEvent(): BacklogUpdate = BacklogUpdate(second, first)
    private fun Pair<Int, Int>.toSkippedEvent(): BacklogUpdate = BacklogUpdate(second, first)
    private fun Pair<List<Dispatch>, Int>.extractBatch() = first
    private fun Pair<List<Dispatch>, Int>.toBacklogSize() = BacklogUpdate(second, 0)

    private fun Single<Int>.applyOverflowPolicy() = flatMap(::dropOverflow)

    /**
     * At size 1000 with max 1000 and dropCount 100, 100 are dropped; at size 1005, 105 are
     * dropped.
     */
    private fun dropOverflow(backlogSize: Int): Single<Pair<Int, Int>> {
        return if (backlogSize >= maxBacklogSize) {
            backlog.drop(
                backlogSize - maxBacklogSize + dropCount
            )
        } else Single.just(0 to backlogSize)
    }
}
