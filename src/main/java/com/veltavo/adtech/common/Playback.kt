package com.veltavo.adtech.common

/**
 * Playback values shared by the coordinator and the player adapter.
 */
object Playback {
    /**
     * A playback position as the player shows it: content time in milliseconds, with the ad
     * breaks of the stream taken out.
     */
    data class Position(val player: Long)
}
