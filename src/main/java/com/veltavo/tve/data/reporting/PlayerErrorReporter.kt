/*
 * Watches a stream of player states and sends each playback error to the error reporter, tagged
 * with the current user's id. The caller gets back the subscription and decides when to dispose
 * it. The helpers live in the companion object, so they receive the reporter instance as an
 * argument.
 */
package com.veltavo.tve.data.reporting

import com.veltavo.luna.features.LunaEventSource
import com.veltavo.videoplayer.common.core.PlayerState
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import timber.log.Timber

class PlayerErrorReporter(
    private val errorReporter: ErrorReporter,
    private val userFeature: LunaEventSource
) {

    fun subscribeToPlayerErrors(
        playerStateObservable: Observable<PlayerState>
    ): Disposable {
        // A failure of the state stream itself is only logged. Under Rx rules that failure ends
        // this subscription, so no later states are watched.
        return playerStateObservable
            .filter { isErrorState(it) }
            .subscribe(
                { videoPlayerState -> reportPlayerError(this, videoPlayerState) },
                { error -> logError(error) })
    }

    companion object {

        private fun isErrorState(state: PlayerState): Boolean {
            return state is PlayerState.PlaybackError
        }

        private fun reportPlayerError(
            playerErrorReporter: PlayerErrorReporter,
            videoPlayerState: PlayerState
        ) {
            // The cast holds because the filter lets only PlaybackError states through. The user
            // id is read when each error is reported, not when the subscription starts.
            playerErrorReporter.errorReporter.recordException(
                (videoPlayerState as PlayerState.PlaybackError).error,
                mapOf("UserId" to playerErrorReporter.userFeature.userId)
            )
        }

        private fun logError(error: Throwable) = Timber.e(error)
    }
}
