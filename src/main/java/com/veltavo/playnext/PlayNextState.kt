package com.veltavo.playnext

/**
 * The up-next card over the player.
 */
sealed class PlayNextState {
    object Showing : PlayNextState()
    object Hidden : PlayNextState()
    object Dismissed : PlayNextState()
}
