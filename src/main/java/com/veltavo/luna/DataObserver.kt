package com.veltavo.luna

/**
 * Told of every data state a component moves to.
 */
fun interface DataObserver {
    fun onDataStateChanged(state: ComponentState)
}
