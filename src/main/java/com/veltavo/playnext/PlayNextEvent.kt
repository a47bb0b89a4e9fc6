package com.veltavo.playnext

/**
 * What the viewer did with the up-next card.
 */
sealed class PlayNextEvent {
    data class Click(val action: Action) : PlayNextEvent()

    enum class Action {
        PLAY_CLICK,
        CLOSE_CLICK
    }
}
