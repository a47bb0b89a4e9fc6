/*
 * Builds AdCoordinator instances that all share one configuration, pairing it with a given adapter
 * event stream and module factories while leaving the scheduler provider at its default.
 */
package com.veltavo.adtech.core.coordinator

import com.veltavo.adtech.core.coordinator.events.CoordinatorEvent
import com.veltavo.adtech.core.modules.Module
import io.reactivex.Observable

class CoordinatorFactory(val config: CoordinatorConfig) {
    fun createCoordinator(
        adapterEvents: Observable<CoordinatorEvent>,
        adModuleFactories: List<Module.ModuleFactory>
    ): AdCoordinator {
        return AdCoordinator(
            config = config,
            adapterEvents = adapterEvents,
            moduleFactories = adModuleFactories
        )
    }
}
