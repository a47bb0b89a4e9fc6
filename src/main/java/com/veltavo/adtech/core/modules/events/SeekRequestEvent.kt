package com.veltavo.adtech.core.modules.events

import com.veltavo.adtech.common.MediaPosition
import com.veltavo.adtech.core.models.Initiator

/**
 * Someone asked the player to seek: to [targetContentPosition] in content time, which is
 * [streamTargetPosition] in the stream.
 */
data class SeekRequestEvent(
    val targetContentPosition: MediaPosition,
    val streamTargetPosition: MediaPosition,
    val initiator: Initiator
) : ModuleEvent
