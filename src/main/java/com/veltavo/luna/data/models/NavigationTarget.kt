package com.veltavo.luna.data.models

import java.io.Serializable

/**
 * Where selecting a piece of content leads.
 */
sealed class NavigationTarget : Serializable {
    /** The page at [route]. */
    data class Page(val route: String) : NavigationTarget()
    data object None : NavigationTarget()
}
