package com.veltavo.luna.data.models

import com.veltavo.sonicclient.model.SLink
import java.io.Serializable

/**
 * A link from a page or collection to another page or to a URL. [linkType] is "Internal Link" or
 * "External Link"; [route] is the path of the page an internal link opens.
 */
open class Link(
    val id: String? = null,
    val title: String? = null,
    val name: String? = null,
    val description: String? = null,
    val subtitle: String? = null,
    val kind: String? = null,
    val linkType: String? = null,
    val href: String? = null,
    val url: String? = null,
    val route: String? = null,
    val images: List<Artwork>? = null,
    val attributes: Map<String, Any?>? = null,
    val properties: Map<String, String>? = null,
    val episodes: List<EpisodeItem>? = null,
    val alias: String? = null
) : Serializable {

    val artworks: List<Artwork>? get() = images

    /** The first image, if any. */
    val image: Artwork? get() = images?.firstOrNull()

    val isExternal: Boolean get() = linkType == EXTERNAL

    /**
     * A link that only points at a route.
     */
    class Route(url: String) : Link(url = url, route = url, linkType = INTERNAL)

    override fun equals(other: Any?): Boolean =
        other is Link && other.id == id && other.href == href && other.route == route && other.title == title

    override fun hashCode(): Int = listOf(id, href, route, title).hashCode()

    override fun toString(): String = "Link(id=$id, title=$title, route=$route, url=$url)"

    companion object {
        const val INTERNAL = "Internal Link"
        const val EXTERNAL = "External Link"

        fun from(link: SLink): Link {
            val route = link.linkedContentRoutes?.firstOrNull()?.url
            // A link with a route of its own opens that page inside the app; otherwise its href is
            // opened as an external URL.
            val linkType = if (route.isNullOrEmpty() && !link.href.isNullOrEmpty()) EXTERNAL else INTERNAL
            return Link(
                id = link.id,
                title = link.title,
                name = link.name,
                description = null,
                subtitle = null,
                kind = link.kind,
                linkType = linkType,
                href = link.href,
                url = link.href ?: route,
                route = route,
                images = Artwork.fromArtworks(link.images),
                attributes = route?.let { mapOf("path" to it) },
                alias = link.alias
            )
        }

        fun fromLink(link: SLink?): Link? = link?.let { from(it) }
    }
}
