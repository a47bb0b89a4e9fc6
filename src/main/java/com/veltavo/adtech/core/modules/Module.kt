package com.veltavo.adtech.core.modules

import io.reactivex.Observable

/**
 * A unit of ad or analytics work driven by the coordinator: it reads the coordinator's module
 * events and publishes what it produces on [outputEvents], which the coordinator merges into its
 * module outputs.
 */
interface Module<out T : Any> : Releasable {
    val outputEvents: Observable<out T>

    /**
     * Builds one module per playback session, around that session's coordinator.
     */
    fun interface ModuleFactory {
        fun create(coordinatorApi: CoordinatorApi): Module<*>
    }
}
