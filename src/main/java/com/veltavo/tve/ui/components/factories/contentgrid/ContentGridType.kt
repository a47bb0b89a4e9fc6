/*
 * Names the content grid layouts by the label each carries, and turns a label back into its
 * constant.
 */
package com.veltavo.tve.ui.components.factories.contentgrid

enum class ContentGridType(val label: String) {
    STANDARD("standard"),
    DETAIL("detail"),
    DETAIL_SCHEDULE("detail-schedule"),
    POSTER_PRIMARY("poster-primary"),
    POSTER_SECONDARY("poster-secondary"),
    POSTER_SECONDARY_FAVORITE("poster-secondary-favorite"),
    DETAIL_FAVORITE("detail-favorite"),
    CIRCLE("circle"),
    HIGHLIGHT_MINI("highlight-mini"),
    STANDARD_SECONDARY("standard-secondary"),
    STANDARD_PRIMARY("standard-primary");

    companion object {
        /**
         * Matches labels ignoring case, so "Poster-Primary" gives POSTER_PRIMARY; an unknown id
         * gives null.
         */
        fun fromId(id: String): ContentGridType? {
            return values().firstOrNull { it.label.equals(id, true) }
        }
    }
}
