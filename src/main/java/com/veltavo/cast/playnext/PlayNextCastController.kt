/*
 * Sends play-next and play-previous messages to the cast receiver through the interactor, silently
 * dropping a request when no session is connected, and exposes the interactor's connection and
 * play-next state.
 */
package com.veltavo.cast.playnext

import com.veltavo.player.cast.interactor.CastInteractor

class PlayNextCastController(private val castInteractor: CastInteractor) {

    val isPlayingNext: Boolean
        get() = castInteractor.isPlayingNext()

    fun requestPlayNext() {
        if (castInteractor.isConnected()) {
            castInteractor.sendMessage(PlayNextMessages.playNext())
        }
    }

    fun requestPlayPrevious() {
        if (castInteractor.isConnected()) {
            castInteractor.sendMessage(PlayNextMessages.playPrevious())
        }
    }

    fun isConnected() = castInteractor.isConnected()
}
