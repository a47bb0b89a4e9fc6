package com.veltavo.adtech.core.coordinator.helpers

import com.veltavo.adtech.common.Duration
import com.veltavo.adtech.common.MediaPosition
import com.veltavo.adtech.common.PdtUtils
import com.veltavo.adtech.core.modules.events.TimelineUpdateEvent

/**
 * Common data holder for certain Coordinator values.
 */
internal data class StreamTimeImpl(
    override val streamPosition: MediaPosition,
    override val contentPosition: MediaPosition,
    override val totalContentWatched: Duration,
    override val totalStreamWatched: Duration,
    override val pdt: PdtUtils
) : TimelineUpdateEvent
