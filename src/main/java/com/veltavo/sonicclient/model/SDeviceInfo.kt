package com.veltavo.sonicclient.model

/**
 * What the device can play, sent with a playback request.
 */
data class SDeviceInfo(
    val player: String,
    val os: String,
    val osVersion: String,
    val drmSupported: Boolean
)
