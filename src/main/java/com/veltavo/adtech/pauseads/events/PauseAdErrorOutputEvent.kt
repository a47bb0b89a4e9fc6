package com.veltavo.adtech.pauseads.events

/**
 * A pause ad could not be shown or tracked.
 */
data class PauseAdErrorOutputEvent(val error: Throwable)
