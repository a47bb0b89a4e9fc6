/*
 * Keeps one list of observers that outlives any single lifecycle. Observers added before attach
 * are registered when attach runs, later ones at once, and release unregisters them all but keeps
 * the list for the next owner.
 */
package com.veltavo.utils.lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Holds the player's lifecycle observers and hands them to the lifecycle it is attached to.
 */
class LifecycleProvider : LifecycleManager {
    private val observers = mutableListOf<LifecycleObserver>()
    private var lifecycle: Lifecycle? = null

    fun addObserver(observer: LifecycleObserver) {
        observers.add(observer)
        lifecycle?.addObserver(observer)
    }

    fun attach(owner: LifecycleOwner) {
        // Detaching first keeps an observer from being registered with two lifecycles at once.
        release()
        lifecycle = owner.lifecycle.also { lifecycle -> observers.forEach(lifecycle::addObserver) }
    }

    fun release() {
        lifecycle?.let { lifecycle -> observers.forEach(lifecycle::removeObserver) }
        lifecycle = null
    }

    /**
     * True only while attached to a lifecycle that is at least STARTED.
     */
    override fun isActive(): Boolean =
        lifecycle?.currentState?.isAtLeast(Lifecycle.State.STARTED) == true
}
