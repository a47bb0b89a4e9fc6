package com.veltavo.presenter

/**
 * Events the player's presenters pass on; Signal carries nothing but the moment it happened.
 */
sealed class PlayerEvent {
    object Signal : PlayerEvent()
}
