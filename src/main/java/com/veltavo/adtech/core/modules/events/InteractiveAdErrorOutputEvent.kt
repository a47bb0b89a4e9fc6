package com.veltavo.adtech.core.modules.events

/**
 * An interactive ad overlay failed.
 */
data class InteractiveAdErrorOutputEvent(val error: Throwable)
