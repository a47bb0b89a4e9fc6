/*
 * Shared position and pdt fields; sealed, so implementers must live in this package and module.
 */
package com.veltavo.adtech.core.coordinator.events

import com.veltavo.adtech.common.MediaPosition
import com.veltavo.adtech.common.PdtUtils

sealed interface PositionedEvent {
    val position: MediaPosition
    val pdt: PdtUtils
}
