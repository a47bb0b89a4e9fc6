package com.veltavo.adtech.core.adapters.luna.usecases

import com.veltavo.adtech.core.models.AdMetadata
import com.veltavo.videoplayer.common.ads.event.AdEvent
import com.veltavo.videoplayer.common.contentmodel.Playhead
import com.veltavo.videoplayer.common.core.FullscreenMode
import com.veltavo.videoplayer.common.core.PlayerState

/**
 * What the player tells the ad-tech plugin, before it is placed on the timeline.
 */
sealed class LunaEvent {
    data class PlayerStateChanged(val state: PlayerState) : LunaEvent()

    data class Progress(val playhead: Playhead) : LunaEvent()

    data class ClosedCaptionChanged(val settings: AdMetadata) : LunaEvent()

    /**
     * The player entered ([value]) or left an ad break it plays itself.
     */
    data class AdBreak(val value: Boolean) : LunaEvent()

    data class FullscreenChanged(val mode: FullscreenMode) : LunaEvent()

    /**
     * [volume] is true while the sound is off.
     */
    data class VolumeChanged(val volume: Boolean) : LunaEvent()

    data class QualityChanged(val quality: Quality) : LunaEvent()

    /**
     * A pause ad became [visible] or went away, or failed to load ([error]).
     */
    data class PauseAd(val visible: Boolean, val error: AdEvent.AdLoadError?) : LunaEvent()

    object ContentStart : LunaEvent()

    object Exit : LunaEvent()

    object Click : LunaEvent()

    data class AdInteractiveError(val exception: Exception) : LunaEvent()

    /**
     * The video's size and its name as the quality menu shows it.
     */
    data class Quality(val width: Int, val height: Int, val name: String)
}
