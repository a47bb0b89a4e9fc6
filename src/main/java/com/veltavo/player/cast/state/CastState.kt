package com.veltavo.player.cast.state

/**
 * Whether the app is casting.
 */
sealed class CastState {
    object NotConnected : CastState()
    object Connecting : CastState()
    data class Connected(val deviceName: String) : CastState()
}
