/*
 * Builds an Olof-backed RemoteLogger from the SDK config, or returns null when the config has no
 * videoPlayer module. Two anonymous configs are assembled: the Olof LoggerConfig, built from the
 * videoPlayer values, and the RemoteLoggingConfig, built from other SDK config sections and the
 * given version.
 */
package com.veltavo.adtech.olof

import com.veltavo.adtech.core.remotelogging.RemoteLogger
import com.veltavo.adtech.core.remotelogging.RemoteLoggingConfig
import com.veltavo.adtech.core.sdkutil.config.SdkConfig
import com.veltavo.olof.LoggerClient
import com.veltavo.olof.LoggerConfig

fun createRemoteLogger(config: SdkConfig, adTechVersion: String): RemoteLogger? {
    val videoPlayerConfig = config.modules?.videoPlayer ?: return null
    // The seven videoPlayer values are mapped by position, so reordering them would swap
    // credentials and endpoints.
    val loggerConfig = object : LoggerConfig {
        override val teamName = videoPlayerConfig.getFirstValue()
        override val appName = videoPlayerConfig.getSecondValue()
        override val endpointUrl = videoPlayerConfig.getThirdValue()
        override val version = videoPlayerConfig.getFourthValue()
        override val loggerNamespace = videoPlayerConfig.getFifthValue()
        override val password = videoPlayerConfig.getSixthValue()
        override val username = videoPlayerConfig.getSeventhValue()
    }
    // The client is created with the app context from the SDK config.
    val olofClient = LoggerClient.create(loggerConfig, config.comscore.appContext)
    val remoteLoggerConfig = object : RemoteLoggingConfig {
        override val market = config.nielsen
        // Session info is filled from the kantar id, the name of the kantar type, and the
        // freewheel config.
        override val session = RemoteLoggingConfig.SessionInfo(config.kantar.id, config.kantar.type.name, config.freewheel)
        override val eventStream = config.eventStream
        // The server URL recorded in each log context is the same third value used as the Olof
        // endpoint.
        override val serverUrl = videoPlayerConfig.getThirdValue()
        override val openMeasurement = config.openMeasurement
        override val version = adTechVersion
    }
    return OlofRemoteLogger(remoteLoggerConfig, olofClient)
}
