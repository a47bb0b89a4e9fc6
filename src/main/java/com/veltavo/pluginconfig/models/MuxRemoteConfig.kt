package com.veltavo.pluginconfig.models

/**
 * The video analytics settings from the remote config.
 */
data class MuxRemoteConfig(
    val environmentKey: String,
    val appName: String,
    val playerName: String,
    val playerVersion: String
)
