/*
 * Derives error system logs from backlog updates. Every update that reports dropped dispatches
 * yields an overflow log at once. A timer samples the latest update every intervalMs and yields a
 * bloat log while the size is at or above a threshold. Both streams read the same updates and are
 * merged.
 */
package com.veltavo.olof.dispatcher.usecases

import com.veltavo.olof.common.SecondValueCombiner
import com.veltavo.olof.dispatcher.BacklogOutput
import com.veltavo.olof.dispatcher.BacklogUseCase.BacklogUpdate
import com.veltavo.olof.serialization.EmptyPayload
import com.veltavo.olof.system.SystemLog
import io.reactivex.Observable
import io.reactivex.Scheduler
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt

internal class BacklogSystemLogsUseCase(
    private val maxSize: Int,
    bloatFraction: Double,
    private val intervalMs: Long,
    private val timerScheduler: Scheduler
) : BacklogOutput {

    /**
     * For example, 0.8 of 1000 gives a threshold of 800.
     */
    private val bloatThreshold: Int = (bloatFraction * maxSize).roundToInt()

    override fun Observable<BacklogUpdate>.toUpdates(): Observable<SystemLog<EmptyPayload>> =
        Observable.merge(
            overflowLogs(this),
            bloatLogs(this)
        )

    /**
     * Ticks before the first update are skipped because withLatestFrom has no value yet; a bloated
     * backlog is logged again on each tick until it shrinks.
     */
    private fun bloatLogs(backlog: Observable<BacklogUpdate>) =
        Observable.interval(intervalMs, TimeUnit.MILLISECONDS, timerScheduler)
            .withLatestFrom(backlog, SecondValueCombiner())
            .filter { it.isBloated() }
            .map { it.toBloatLog() }

    private fun overflowLogs(backlog: Observable<BacklogUpdate>) =
        backlog
            .filter { it.hasDroppedEvents() }
            .map { it.toOverflowLog() }

    private fun BacklogUpdate.isBloated() = size >= bloatThreshold
    private fun BacklogUpdate.toBloatLog() = QueueBloatLog(bloatThreshold, size)

    private fun BacklogUpdate.hasDroppedEvents() = dropped > 0
    private fun BacklogUpdate.toOverflowLog() = QueueOverflowLog(dropped, maxSize)
}
