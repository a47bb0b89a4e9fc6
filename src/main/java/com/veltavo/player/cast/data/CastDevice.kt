package com.veltavo.player.cast.data

/**
 * A cast receiver the app can cast to.
 */
data class CastDevice(val id: String, val name: String)
