package com.veltavo.pluginconfig.models

/**
 * The Mux analytics settings that come from the app's remote config and build.
 */
data class MuxRemoteConfig(
    val environmentKey: String,
    val appName: String,
    val playerName: String,
    val playerVersion: String,
)
