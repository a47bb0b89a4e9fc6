package com.veltavo.adtech.core.modules.events

import com.veltavo.adtech.core.models.Session

/**
 * A playback session started.
 */
data class LoadedInitStreamEvent(val session: Session) : ModuleEvent
