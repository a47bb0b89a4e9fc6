/*
 * Pause-ad lifecycle events: shown, hidden, or failed with an exception, each carrying position
 * and pdt. Being sealed, a when over PauseAdEvent can cover these three cases exhaustively without
 * an else branch.
 */
package com.veltavo.adtech.core.coordinator.events

import com.veltavo.adtech.common.MediaPosition
import com.veltavo.adtech.common.PdtUtils

sealed class PauseAdEvent : CoordinatorEvent(), PositionedEvent {
    data class PauseAdShown(
        override val position: MediaPosition,
        override val pdt: PdtUtils
    ) : PauseAdEvent()

    data class PauseAdHidden(
        override val position: MediaPosition,
        override val pdt: PdtUtils
    ) : PauseAdEvent()

    data class PauseAdError(
        override val position: MediaPosition,
        override val pdt: PdtUtils,
        val exception: Exception
    ) : PauseAdEvent()
}
