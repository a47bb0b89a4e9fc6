package com.veltavo.luna.data.models

import java.io.Serializable

/**
 * Kind of a collection item or page element. Each kind is a single object, so kinds compare by
 * identity and can be matched with `is` or `==`.
 */
sealed class ContentType(val name: String) : Serializable {
    data object Video : ContentType("video")
    data object Link : ContentType("link")
    data object Show : ContentType("show")
    data object Channel : ContentType("channel")
    data object Episode : ContentType("episode")
    data object Series : ContentType("series")
    data object Collection : ContentType("collection")
    data object NetworkHub : ContentType("networkHub")
    data object Season : ContentType("season")
    data object Article : ContentType("article")
    data object Brand : ContentType("brand")
    data object Image : ContentType("image")
    data object Live : ContentType("live")
    data object Movie : ContentType("movie")
    data object Network : ContentType("network")
    data object Tab : ContentType("tab")
    data object NODE : ContentType("taxonomyNode")
    data object Unknown : ContentType("unknown")

    override fun toString(): String = name

    companion object {
        val VIDEO: ContentType get() = Video
        val SHOW: ContentType get() = Show
        /** Items that carry their own link. */
        val CONTENT: ContentType get() = Link

        private val all by lazy {
            listOf(
                Video, Link, Show, Channel, Episode, Series, Collection, NetworkHub, Season, Article,
                Brand, Image, Live, Movie, Network, Tab, NODE
            )
        }

        /**
         * Names are matched ignoring case; an unknown or missing name gives [Unknown].
         */
        fun from(name: String?): ContentType =
            all.firstOrNull { it.name.equals(name, ignoreCase = true) } ?: Unknown
    }
}
