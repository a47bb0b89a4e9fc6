package com.welredor.android.engine

import io.reactivex.Scheduler

/**
 * The one thread the state sync engine is called on.
 */
interface EngineScheduler {
    fun scheduler(): Scheduler
}
