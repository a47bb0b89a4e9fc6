package com.veltavo.olof.dispatcher.usecases

import com.veltavo.olof.common.timerAfter
import com.veltavo.olof.dispatcher.BacklogBatchSizer
import com.veltavo.olof.dispatcher.BacklogUseCase.BacklogUpdate
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.BiFunction

internal class BatchRequestScheduler(
    private val delayMs: Long,
    private val timerScheduler: Scheduler
) : BacklogBatchSizer {

    private val delayTimer: Single<Long> = delayMs.timerAfter(timerScheduler)

    override fun computeBatchSize(
        backlog: Observable<BacklogUpdate>,
        delays: Observable<Single<Long>>,
        targetBatchSize: Observable<Int>
    ): Observable<Int> {
        // share() lets the seed and every per-delay computation watch a single backlog
        // subscription.
        val backlogSizes: Observable<Int> = backlog.map { it.backlogSize() }.share()
        return delays
            .switchMapSingle { it.asSingle() }
            .withLatestFrom(
                backlogSizes.startWith(0),
                targetBatchSize,
                BatchSizeComputer(backlogSizes)::combineBatchSizes
            )
            .flatMapSingle { it.asSingleBatch() }
    }

    private inner class BatchSizeComputer(private val backlogSizes: Observable<Int>) {

        /**
         * Once a delay has passed, starts from the most recent backlog size and emits the first
         * backlog size that reaches the target batch size or, after the request timer fires,
         * the first backlog size of at least one, whichever comes first.
         */
        fun combineBatchSizes(
            @Suppress("UNUSED_PARAMETER") delay: Long,
            initialBacklogSize: Int,
            batchSize: Int
        ): Single<Int> {
            // Starting from the size known when the delay ended lets an already-full backlog emit
            // immediately.
            val currentBacklogSizes = backlogSizes.startWith(initialBacklogSize)
            // The first source to emit wins and the other is disposed.
            return Single.amb(
                listOf(
                    currentBacklogSizes.firstAtLeast(batchSize),
                    delayTimer.zipWith(
                        currentBacklogSizes.firstAtLeast(1),
                        BiFunction<Long, Int, Int> { _, backlogSize -> backlogSize }
                    )
                )
            )
        }

        /**
         * Sends the first observed backlog size greater than or equal to [min]
         */
        private fun Observable<Int>.firstAtLeast(min: Int) =
            filter { it >= min }
                .first(0)

    }

    private fun BacklogUpdate.backlogSize(): Int = size
    private fun Single<Long>.asSingle(): SingleSource<Long> = this
    private fun Single<Int>.asSingleBatch(): SingleSource<Int> = this
}
