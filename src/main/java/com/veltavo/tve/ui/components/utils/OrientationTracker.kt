/*
 * Passes each orientation update straight to the DiscoveryEventTracker given at construction,
 * keeping no state itself.
 */
package com.veltavo.tve.ui.components.utils

import com.veltavo.android.events.DiscoveryEvent
import com.veltavo.tve.data.model.events.DiscoveryEventTracker

class OrientationTracker(private val discoveryEvents: DiscoveryEventTracker) {

    fun updateOrientation(orientation: DiscoveryEvent.Orientation) {
        discoveryEvents.setOrientation(orientation)
    }
}
