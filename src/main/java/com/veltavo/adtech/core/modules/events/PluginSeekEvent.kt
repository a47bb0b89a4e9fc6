package com.veltavo.adtech.core.modules.events

import com.veltavo.adtech.common.MediaPosition

/**
 * A module asks the player to seek to [streamPosition].
 */
open class PluginSeekEvent(val streamPosition: MediaPosition) {
    override fun toString(): String = "PluginSeekEvent($streamPosition)"
}
