package com.veltavo.tve.ui.components.utils

/**
 * The card layout an item is shown in; it picks the accessibility description of the item.
 */
enum class ItemLayoutType {
    FAVORITE,
    MORE_EPISODE,
    SHOW_DETAILS,
    STANDARD
}
