package com.veltavo.adtech.core.modules.events

/**
 * A pause ad was shown over the paused player, or taken away.
 */
sealed class PauseAdEvents : ModuleEvent, PositionEvent {
    abstract val timeline: TimelineUpdateEvent

    override val position: TimelineUpdateEvent get() = timeline

    data class Shown(override val timeline: TimelineUpdateEvent) : PauseAdEvents()

    data class Hidden(override val timeline: TimelineUpdateEvent) : PauseAdEvents()
}
