/*
 * Translates the player's enums for trigger, initiator, stream type and error code into the core
 * SDK's models. Three of the mappers are member extensions, so callers need a PlayerEnumMapper in
 * scope, for example with(mapper) { initiator.mapInitiator() }.
 */
package com.veltavo.adtech.core.adapters.luna

import com.veltavo.adtech.core.models.TransitionType
import com.veltavo.adtech.core.models.StreamType as StreamType2
import com.veltavo.adtech.core.models.Initiator
import com.veltavo.adtech.core.models.ErrorTypes
import com.veltavo.videoplayer.common.core.PlaybackType
import com.veltavo.videoplayer.common.core.MediaFlags
import com.veltavo.videoplayer.common.core.PlaybackInitiator
import com.veltavo.videoplayer.common.utils.ErrorCode

/**
 * Maps Luna enums to core-sdk enums.
 */
class PlayerEnumMapper {
    /**
     * A null trigger or any PlaybackType not listed here falls back to USER_INITIATED, the same
     * result as USER.
     */
    fun mapAutoplayTrigger(autoplayTrigger: PlaybackType?): TransitionType {
        return when (autoplayTrigger) {
            PlaybackType.AUTO -> TransitionType.AUTO
            PlaybackType.CONTINUOUS -> TransitionType.CONTINUOUS
            PlaybackType.USER -> TransitionType.USER_INITIATED
            PlaybackType.END_CARD -> TransitionType.END_CARD
            else -> TransitionType.USER_INITIATED
        }
    }

    /**
     * This when has no else branch, so it must cover every PlaybackInitiator, and adding a new
     * constant stops compilation.
     */
    fun PlaybackInitiator.mapInitiator(): Initiator {
        return when (this) {
            PlaybackInitiator.USER -> Initiator.USER
            PlaybackInitiator.PLAYER -> Initiator.PLAYER
            PlaybackInitiator.PLUGIN -> Initiator.PLUGIN
        }
    }

    fun MediaFlags.mapStreamType(): StreamType2 {
        return when (this) {
            MediaFlags.Vod -> StreamType2.VOD
            // Several player flags collapse into one core type, so this mapping cannot be
            // reversed.
            MediaFlags.Simulcast, MediaFlags.Live -> StreamType2.SIMULCAST
            MediaFlags.StartOver, MediaFlags.Restart -> StreamType2.STARTOVER
        }
    }

    fun ErrorCode.mapErrorType(): ErrorTypes.Error {
        // Subtypes are matched with is checks in order, and any ErrorCode outside the five listed
        // maps to GENERIC.
        return when (this) {
            is ErrorCode.GeneralError -> ErrorTypes.Error.CONTENT_RESOLVER_ERROR
            is ErrorCode.MediaError -> ErrorTypes.Error.PLAYBACK_ERROR
            is ErrorCode.NetworkError -> ErrorTypes.Error.NETWORK_ERROR
            is ErrorCode.LicenseError -> ErrorTypes.Error.DRM_ERROR
            is ErrorCode.UnspecifiedError -> ErrorTypes.Error.OTHER_ERROR
            else -> ErrorTypes.Error.GENERIC
        }
    }
}
