package com.veltavo.utils.lifecycle

/**
 * Tells whether the screen that holds the player is in use.
 */
interface LifecycleManager {
    fun isActive(): Boolean
}
