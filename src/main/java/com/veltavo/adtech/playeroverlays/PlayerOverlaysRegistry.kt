/*
 * Holds a process-wide, nullable provider that reports whether an overlay is currently shown.
 */
package com.veltavo.adtech.playeroverlays

class PlayerOverlaysRegistry {

    interface OverlayStateProvider {
        fun isOverlayShown(): Boolean
    }

    companion object {
        var overlayStateProvider: OverlayStateProvider? = null
    }
}
