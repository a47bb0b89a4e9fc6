package com.veltavo.luna.features.navigation.back

/**
 * An activity that tells how back presses should treat it.
 */
interface BackNavigationAware {
    fun getBackNavigationMode(): BackNavigationMode

    enum class BackNavigationMode {
        /** Back goes to the previous page, and closes the activity at its first one. */
        Standard,
        /** Back closes the activity at once. */
        Close
    }
}
