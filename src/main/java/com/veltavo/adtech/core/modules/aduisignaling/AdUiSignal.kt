package com.veltavo.adtech.core.modules.aduisignaling

import com.veltavo.adtech.core.models.ads.AdBreak
import com.veltavo.adtech.core.models.ads.LinearAd
import com.veltavo.adtech.core.modules.events.AdBreakEvent
import com.veltavo.adtech.core.modules.events.AdItemEvent

/**
 * What the player's ad UI has to show: ad breaks and ads starting and ending, pauses inside a
 * break, and content coming back.
 */
sealed class AdUiSignal {
    data class AdBreakStarted(override val adBreak: AdBreak) : AdUiSignal(), AdBreakEvent

    data class AdBreakEnded(override val adBreak: AdBreak) : AdUiSignal(), AdBreakEvent

    data class AdStarted(
        override val adBreak: AdBreak,
        override val ad: LinearAd,
        override val adIndex: Int,
        override val playheadMillis: Long
    ) : AdUiSignal(), AdItemEvent

    data class AdEnded(
        override val adBreak: AdBreak,
        override val ad: LinearAd,
        override val adIndex: Int,
        override val playheadMillis: Long
    ) : AdUiSignal(), AdItemEvent

    object Paused : AdUiSignal()

    object Resumed : AdUiSignal()

    object ContentStarted : AdUiSignal()

    object Finished : AdUiSignal()
}

/**
 * The ad UI signaling module publishes ad UI signals.
 */
typealias AdUiSignalingModuleOutputEvent = AdUiSignal
