package com.veltavo.adtech.core.modules.events

import com.veltavo.adtech.common.AnalyticsSettings
import com.veltavo.adtech.core.models.AdMetadata
import com.veltavo.adtech.openmeasurement.module.Obstruction

/**
 * The player's settings after one of them changed: captions, full screen, sound, the video's
 * size and what lies over the video. Null where the player has not said yet.
 */
data class PlayerSettingsEvent(
    val closedCaptions: AdMetadata? = null,
    val isFullscreen: Boolean? = null,
    val isMuted: Boolean? = null,
    val resolution: AnalyticsSettings? = null,
    val obstructions: List<Obstruction> = emptyList()
) : ModuleEvent
