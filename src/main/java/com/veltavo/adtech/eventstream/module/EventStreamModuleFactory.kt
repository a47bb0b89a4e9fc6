package com.veltavo.adtech.eventstream.module

import com.veltavo.adtech.core.modules.Module

object EventStreamModuleFactory {
    /**
     * Builds an event stream module with [module]'s settings for each coordinator.
     */
    class EventStreamModuleConfig(module: EventStreamModule) : Module.ModuleFactory by EventsModule.Factory(module)
}
