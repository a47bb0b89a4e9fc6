package com.veltavo.adtech.core.modules.events

sealed class SessionEvents : ModuleEvent {
    /**
     * The playback session ended: the viewer left or the stream completed.
     */
    object Stopped : SessionEvents() {
        override fun toString(): String = "Stopped"
    }
}
