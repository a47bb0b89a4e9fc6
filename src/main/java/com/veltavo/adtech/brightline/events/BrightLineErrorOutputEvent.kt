package com.veltavo.adtech.brightline.events

/**
 * A BrightLine interactive ad failed.
 */
data class BrightLineErrorOutputEvent(val error: Throwable)
