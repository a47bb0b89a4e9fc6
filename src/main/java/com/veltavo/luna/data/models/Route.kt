package com.veltavo.luna.data.models

/**
 * A route given as a page path.
 */
sealed class Route : EpisodeItem() {
    data class Valid(val path: String) : Route() {
        val url: String get() = path
    }
}
