package com.veltavo.adtech.core.modules.events

import com.veltavo.adtech.core.models.Event

/**
 * What the coordinator tells its modules about a playback.
 */
interface ModuleEvent : Event

/**
 * The events the coordinator feeds into its modules are module events.
 */
typealias ModuleInputEvent = ModuleEvent
