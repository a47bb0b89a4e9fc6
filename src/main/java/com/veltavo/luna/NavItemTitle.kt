package com.veltavo.luna

import android.view.MenuItem

/**
 * Shows [label] as the text of a navigation bar item, also where the bar has little room.
 */
fun applyNavItemTitle(menuItem: MenuItem, label: String) {
    menuItem.title = label
    menuItem.titleCondensed = label
}
