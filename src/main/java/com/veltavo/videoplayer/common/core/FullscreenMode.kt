package com.veltavo.videoplayer.common.core

/**
 * Fullscreen and Embedded are the modes the player is set to; Entered and Exited report a change
 * between them, and Enabled that the fullscreen control is on.
 */
sealed class FullscreenMode {
    object Fullscreen : FullscreenMode()
    object Embedded : FullscreenMode()
    object Enabled : FullscreenMode()
    object Entered : FullscreenMode()
    object Exited : FullscreenMode()
}
