package com.veltavo.player.cast.ads

/**
 * An ad break of what the receiver plays: where it starts and how long it lasts, in milliseconds.
 */
data class CastAd(val position: Long, val duration: Long)
