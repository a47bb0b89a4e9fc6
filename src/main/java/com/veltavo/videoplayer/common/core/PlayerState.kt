package com.veltavo.videoplayer.common.core

import com.veltavo.videoplayer.common.utils.ErrorCode

/**
 * The states the player reports on its state stream, in the order playback passes through them.
 * Not sealed: callers react to a few states in `when` statements without listing the rest.
 */
abstract class PlayerState {
    object Loading : PlayerState()
    object Ready : PlayerState()
    object Buffering : PlayerState()
    object Playing : PlayerState()
    object Paused : PlayerState()
    object SeekStart : PlayerState()
    object Seeking : PlayerState()
    object Seeked : PlayerState()
    object SeekEnd : PlayerState()
    object Stopped : PlayerState()
    object Completed : PlayerState()
    object Ended : PlayerState()

    /**
     * A playback failure: the error type the player classified it as, and what was thrown.
     */
    data class PlaybackError(val playerErrorType: ErrorCode, val exception: Throwable) : PlayerState() {
        constructor(code: Int, exception: Throwable) : this(ErrorCode.fromCode(code), exception)

        val errorCode: ErrorCode get() = playerErrorType
        val error: Throwable get() = exception
    }

    /**
     * An error the app has to act on, such as a sign-in the content requires.
     */
    data class Error(val error: ErrorCode) : PlayerState()
}
