package com.veltavo.errors.recovery.usecases

import com.veltavo.errors.recovery.PlaybackRequestHandler
import com.veltavo.errors.recovery.RecoveryStep

/**
 * Plays on at once, a little past the spot that failed.
 */
class SeekState(private val playbackRequestHandler: PlaybackRequestHandler) : RecoveryStep {
    override fun run(attempt: Int) = playbackRequestHandler.seekForward()
}
