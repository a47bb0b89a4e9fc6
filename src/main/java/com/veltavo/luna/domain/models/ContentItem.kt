package com.veltavo.luna.domain.models

/**
 * An item of a navigation collection: a page to open from the navigation bar.
 */
class ContentItem(
    val title: String,
    val subtitle: String,
    val description: String,
    val imageUrl: String,
    val navigationPath: String
) {
    private var selected = false

    fun setSelected(selected: Boolean) {
        this.selected = selected
    }

    fun isSelected(): Boolean = selected

    /** The alias of the item's page, its path without the leading slash. */
    fun getAlias(): String = navigationPath.removePrefix("/")
}
