/*
 * Lists the events the cast interactor emits for session, player and progress changes.
 */
package com.veltavo.player.cast.events

import com.veltavo.player.cast.ads.CastAd

/**
 * What the cast session and its receiver report.
 */
sealed class CastEvent {
    data class DeviceConnecting(val deviceName: String) : CastEvent()
    data class DeviceConnected(val deviceName: String) : CastEvent()
    object Loading : CastEvent()
    data class Playing(val ads: List<CastAd>) : CastEvent()
    object Stopped : CastEvent()
    data class PositionChanged(val position: Long) : CastEvent()
    /**
     * Sent right after a load request, with the loaded item's id.
     */
    data class Notice(val mediaId: String?) : CastEvent()
    /**
     * The position is null when no remote client is left to ask.
     */
    data class Completed(val position: Long?) : CastEvent()
    data class Error(val error: Throwable) : CastEvent()
    object Idle : CastEvent()
    object Reset : CastEvent()
    object Unknown : CastEvent()
}
