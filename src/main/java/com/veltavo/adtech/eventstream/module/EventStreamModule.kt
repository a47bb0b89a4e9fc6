package com.veltavo.adtech.eventstream.module

import com.veltavo.adtech.common.models.DevicePlatform

/**
 * The settings of the event stream module: where its events go, and the platform they are
 * reported for.
 */
interface EventStreamModule {
    val eventStreamAdapter: EventStreamDispatcher
    val devicePlatform: DevicePlatform
}
