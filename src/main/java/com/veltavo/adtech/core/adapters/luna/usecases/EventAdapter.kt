package com.veltavo.adtech.core.adapters.luna.usecases

import com.veltavo.adtech.common.MediaPosition
import com.veltavo.adtech.common.PdtUtils
import com.veltavo.adtech.core.coordinator.events.CoordinatorEvent

/**
 * Places what the player said at a stream position and program date time, as the coordinator
 * hears it; null for what the coordinator does not hear.
 */
interface EventAdapter {
    fun LunaEvent.toAdapterEvent(at: MediaPosition, timestamp: PdtUtils): CoordinatorEvent?
}
