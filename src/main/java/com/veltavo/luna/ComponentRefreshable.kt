package com.veltavo.luna

/**
 * A component whose data state changes as its collection is requested and loaded.
 */
interface ComponentRefreshable {
    fun onDataStateChanged(value: ComponentState)
}
