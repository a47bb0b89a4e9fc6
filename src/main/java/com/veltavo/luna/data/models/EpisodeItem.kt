package com.veltavo.luna.data.models

import java.io.Serializable

/**
 * What a piece of content says about itself in one line: a route with its detail value, a title,
 * a subtitle or plain text.
 */
sealed class EpisodeItem : Serializable {
    /** A route value such as a path, with an optional title. */
    data class Detail(val value: String, val title: String?) : EpisodeItem()
    data class Episode(val title: String?) : EpisodeItem()
    data class Subtitle(val text: String) : EpisodeItem()
    data class Text(val text: String) : EpisodeItem()
    data object Empty : EpisodeItem()

    companion object {
        /**
         * A null or empty route gives [Empty].
         */
        fun fromRoute(route: String?, title: String? = null): EpisodeItem =
            if (route.isNullOrEmpty()) Empty else Detail(route, title)
    }
}
