package com.veltavo.adtech.olof

import com.veltavo.adtech.core.remotelogging.RemoteLogger
import com.veltavo.adtech.core.remotelogging.RemoteLoggingConfig
import com.veltavo.adtech.core.sdkutil.config.SdkConfig
import com.veltavo.olof.LoggerClient
import com.veltavo.olof.LoggerConfig

/**
 * Returns null when the config has no video player module, so no remote logger is built. Client
 * settings come from that module and record fields from the rest of SdkConfig.
 */
fun createRemoteLogger(config: SdkConfig, adTechVersion: String): RemoteLogger? {
    val videoPlayerConfig = config.modules?.videoPlayer ?: return null
    val loggerConfig = object : LoggerConfig {
        override val teamName = videoPlayerConfig.teamName
        override val appName = videoPlayerConfig.appName
        override val endpointUrl = videoPlayerConfig.endpointUrl
        override val version = videoPlayerConfig.version
        override val loggerNamespace = videoPlayerConfig.loggerNamespace
        override val password = videoPlayerConfig.password
        override val username = videoPlayerConfig.username
    }
    // The client is created with the context from the SDK environment.
    val olofClient = LoggerClient.create(loggerConfig, config.environment.context)
    val remoteLoggerConfig = object : RemoteLoggingConfig {
        override val market = config.nielsen
        override val session = config.kantar
        override val eventStream = config.eventStream
        override val serverUrl = config.freewheelSettings.serverUrl
        override val openMeasurement = config.openMeasurement
        override val version = adTechVersion
    }
    return OlofRemoteLogger(remoteLoggerConfig, olofClient)
}
