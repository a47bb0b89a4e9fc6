/*
 * Names the three tabbed layouts and resolves an id to one of them by case-insensitive name, or to
 * null when none matches.
 */
package com.veltavo.tve.ui.components.factories.tabbed.content

enum class TabbedContentType(val typeName: String) {
    DETAIL("detail"),
    DETAIL_SCHEDULE("detail-schedule"),
    HIGHLIGHT("highlight");

    companion object {
        fun fromId(id: String): TabbedContentType? {
            return values().firstOrNull { it.typeName.equals(id, true) }
        }
    }
}
