/*
 * User interactions with an ad, each stamped with a media position and pdt; the sealed hierarchy
 * allows only a click or an error carrying its exception.
 */
package com.veltavo.adtech.core.coordinator.events

import com.veltavo.adtech.common.MediaPosition
import com.veltavo.adtech.common.PdtUtils

sealed class AdInteractionEvent : CoordinatorEvent(), PositionedEvent {
    data class Click(
        override val position: MediaPosition,
        override val pdt: PdtUtils
    ) : AdInteractionEvent()

    data class AdInteractiveError(
        override val position: MediaPosition,
        override val pdt: PdtUtils,
        val exception: Exception
    ) : AdInteractionEvent()
}
