package com.veltavo.luna.templateengine

import java.io.Serializable

/**
 * How a requested page is presented. [Default] and [Builder] open it in the current tab; the others
 * open it in a modal activity, with a toolbar or as a named [Session].
 */
sealed class NavigationOptions : Serializable {
    data object Default : NavigationOptions()
    data object Builder : NavigationOptions()
    data object WithToolbar : NavigationOptions()
    data object WithToolbarOffChannel : NavigationOptions()
    data object RequiresAuth : NavigationOptions()
    data class Session(val record: SessionRecord) : NavigationOptions()

    /** Whether the page leaves the main activity for a modal one. */
    val isModal: Boolean
        get() = when (this) {
            Default, Builder -> false
            else -> true
        }

    /**
     * What a debug or deep-link path names.
     */
    enum class Type {
        PATH,
        ALIAS,
        URL
    }

    companion object {
        /** Opens the page in the main activity. */
        val MAIN: NavigationOptions get() = Default
    }
}
