package com.veltavo.adtech.common

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The schedulers adtech work runs on. Coordinator events run on one thread of their own, so
 * every module sees them in order.
 */
class SchedulerProvider(
    private val io: Scheduler,
    private val computation: Scheduler,
    private val main: Scheduler,
    private val events: Scheduler
) {
    fun io(): Scheduler = io

    fun computation(): Scheduler = computation

    fun main(): Scheduler = main

    fun eventScheduler(): Scheduler = events

    companion object {
        fun default(): SchedulerProvider = SchedulerProvider(
            Schedulers.io(),
            Schedulers.computation(),
            AndroidSchedulers.mainThread(),
            Schedulers.single()
        )
    }
}
