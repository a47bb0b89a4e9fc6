/*
 * Turns a free-form label into an event name and sends it to the injected ApptentiveManager
 * through engageEvent. Both methods lowercase the label, replace spaces with underscores and
 * append a fixed suffix, so the two kinds of event differ only in their suffix.
 */
package com.veltavo.tve.presentation.utils

import com.veltavo.tve.ui.components.utils.ApptentiveManager
import org.koin.core.KoinComponent
import org.koin.core.inject

class AnalyticsEventTracker : KoinComponent {
    companion object {
        private const val SELECTED = "_selected"
        private const val REMOVED_FROM_LIST = "_removed_from_list"
        private const val ADDED_TO_LIST = "_added_to_list"
    }

    private val tracker: ApptentiveManager by inject()
    fun trackItemSelected(event: String) {
        // Example: "My Show" becomes "my_show_selected". Only space characters are replaced, so
        // tabs and other whitespace stay in the name.
        val finalString = event.lowercase().replace(" ", "_").plus(SELECTED)
        tracker.engageEvent(finalString)
    }

    fun trackListChange(removed: Boolean, event: String) {
        val finalString = event.lowercase()
            .replace(" ", "_")
            .plus(
                if (removed)
                    REMOVED_FROM_LIST
                else
                    ADDED_TO_LIST
            )
        tracker.engageEvent(finalString)
    }
}
