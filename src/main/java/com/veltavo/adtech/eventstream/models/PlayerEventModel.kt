/*
 * Names the pre-start events that PlaybackState.toOutputEvent turns into player events, each tied
 * to the player action it reports.
 */
package com.veltavo.adtech.eventstream.models

class PlayerEventModel {
    enum class StreamEventType(val action: PlayerData.PlayerAction) {
        STREAM_INITIATE(PlayerData.PlayerAction.STREAM_INITIATE),
        PLAYBACK_REQUEST(PlayerData.PlayerAction.PLAYBACK_REQUEST),
        EXIT_BEFORE_START(PlayerData.PlayerAction.EXIT_BEFORE_START),
    }
}
