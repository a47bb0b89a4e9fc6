package com.veltavo.ads.ssai

/**
 * An event of the server-side ad stream: a break starting or ending at a stream position.
 */
sealed class SsaiEvent {
    data class BreakStarted(val positionMs: Long) : SsaiEvent()
    data class BreakEnded(val positionMs: Long) : SsaiEvent()
}
