/*
 * Builds the event stream module config from an SdkConfig, or returns null when modules or its
 * eventStream entry is absent, pairing an adapter with the config's device platform.
 */
package com.veltavo.adtech.core.sdkutil.bootstrap.eventstream

import com.veltavo.adtech.common.models.DevicePlatform
import com.veltavo.adtech.core.sdkutil.config.SdkConfig
import com.veltavo.adtech.eventstream.adapter.EventStreamAdapter
import com.veltavo.adtech.eventstream.module.EventStreamModule
import com.veltavo.adtech.eventstream.module.EventStreamModuleFactory

fun eventStream(config: SdkConfig): EventStreamModuleFactory.EventStreamModuleConfig? =
    config.modules?.eventStream?.let {
        EventStreamModuleFactory.EventStreamModuleConfig(
            object : EventStreamModule {
                // Either callback may be null, since the EventStream entry declares both nullable;
                // they are passed to the adapter as they are.
                override val eventStreamAdapter = EventStreamAdapter(it.playerCallback, it.errorCallback)
                override val devicePlatform: DevicePlatform = config.freewheel
            }
        )
    }
