/*
 * The lifecycle steps the player hands to plugins through onLifecycleEvent.
 */
package com.veltavo.videoplayer.common.plugin

enum class PlayerLifecycleEvent {
    ON_START,
    ON_RESUME,
    ON_PAUSE,
    ON_STOP,
    ON_DESTROY
}
