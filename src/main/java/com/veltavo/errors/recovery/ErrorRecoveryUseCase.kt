package com.veltavo.errors.recovery

import android.os.Handler
import com.veltavo.exoplayer.ExoPlaybackController
import com.veltavo.videoplayer.StateEventSubject
import com.veltavo.videoplayer.common.core.PlayerState

/**
 * A recovery strategy that makes up to [retryPolicy]'s attempts in a row, each through a new
 * [RecoveryState]; once playback is playing again the count starts over. It registers with the
 * player's [ErrorRecoveryRegistrar] on creation and leaves it on release.
 */
abstract class ErrorRecoveryUseCase(
    exoPlayer: ExoPlaybackController,
    playerStateEvent: StateEventSubject<PlayerState>,
    private val errorRecoveryRegistrar: ErrorRecoveryRegistrar,
    handler: Handler,
    private val retryPolicy: RetryPolicy = RetryPolicy(DEFAULT_RETRIES)
) : ErrorRecoveryStrategy {

    protected val playbackRequestHandler = PlaybackRequestHandler(exoPlayer)
    protected val dbwrHandler = RetryDelayHandler(handler)

    /** The attempts made since playback last played. */
    protected var retryCount = 0

    private val playing = playerStateEvent.listen()
        .filter { it == PlayerState.Playing }
        .subscribe { retryCount = 0 }

    init {
        errorRecoveryRegistrar.register(this)
    }

    protected abstract fun createRecoveryState(): RecoveryState

    override fun handleError(cause: Throwable): RecoveryResult =
        if (retryPolicy.allows(retryCount)) recover() else RecoveryResult(isHandled = false)

    open fun recover(): RecoveryResult {
        val attempt = retryCount
        retryCount = retryCount + 1
        return createRecoveryState().recover(attempt)
    }

    override fun release() {
        playing.dispose()
        dbwrHandler.cancel()
        errorRecoveryRegistrar.unregister(this)
    }

    companion object {
        const val DEFAULT_RETRIES = 1
        /** How long a delayed step waits before it asks for playback. */
        const val RETRY_DELAY_MS = 1_000L
    }
}
