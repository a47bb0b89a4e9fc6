/*
 * Converts a client-side SCollection into an app-side Serializable Collection. Each nested part
 * goes through its own from* factory, and a single route string is resolved from the link. The
 * selector goes back through the same factory, so nested selectors become nested Collection
 * objects. toString is written out by hand and lists every field.
 */
package com.veltavo.luna.data.models

import com.veltavo.luna.utils.isValidUrl
import com.veltavo.sonicclient.model.SCollection
import com.veltavo.sonicclient.model.SLink
import java.io.Serializable

data class Collection(
    val id: String?,
    val name: String?,
    val title: String?,
    val state: String?,
    val description: String?,
    val alias: String?,
    val async: Boolean?,
    val items: List<CollectionContentItem>,
    val kind: String?,
    val pageMetadataDescription: String?,
    val listCollection: Boolean?,
    val component: Component?,
    val link: Link?,
    val linkedContentRoute: String,
    val pagination: Pagination,
    val collectionRecommendations: CollectionRecommendations?,
    var selector: Collection?,
    val cmpBrandLogoCTV: Artwork?,
    val cmpBrandLogoMobile: Artwork?
) : Serializable {

    /**
     * The output includes the selector's own toString and every item's string, so deep selector
     * chains or large item lists produce long text.
     */
    override fun toString(): String =
        "Collection(id=" + id + ", name=" + name + ", title=" + title + ", state=" + state +
            ", description=" + description + ", alias=" + alias + ", async=" + async + ", items=" + items +
            ", kind=" + kind + ", pageMetadataDescription=" + pageMetadataDescription +
            ", listCollection=" + listCollection + ", component=" + component + ", link=" + link +
            ", linkedContentRoute=" + linkedContentRoute + ", pagination=" + pagination +
            ", collectionRecommendations=" + collectionRecommendations + ", selector=" + selector +
            ", cmpBrandLogoCTV=" + cmpBrandLogoCTV + ", cmpBrandLogoMobile=" + cmpBrandLogoMobile + ")"

    companion object {

        fun fromCollection(collection: SCollection?): Collection? {

            // A null input yields null. This is also what ends the recursive selector conversion
            // when a collection has no selector.
            if (collection == null) {
                return null
            }

            // Every converted item receives this collection's id as its list id.
            // linkedContentRoute is resolved from the raw SLink separately from the converted
            // Link.
            return Collection(
                id = collection.id,
                name = collection.name,
                title = collection.title,
                state = collection.state,
                description = collection.description,
                alias = collection.alias,
                async = collection.async,
                items = CollectionContentItem.fromContentItems(contentItems = collection.items, listId = collection.id),
                kind = collection.kind,
                pageMetadataDescription = collection.pageMetadataDescription,
                listCollection = collection.listCollection,
                component = Component.fromComponent(collection.component),
                link = Link.fromLink(collection.link),
                linkedContentRoute = resolveLinkUrl(collection.link),
                pagination = Pagination.fromPagination(collection.pagination),
                collectionRecommendations = CollectionRecommendations.fromCollectionRecommendations(collection.recommendations),
                selector = fromCollection(collection.selector),
                cmpBrandLogoCTV = Artwork.fromArtwork(collection.cmpBrandLogoCTV),
                cmpBrandLogoMobile = Artwork.fromArtwork(collection.cmpBrandLogoMobile)
            )
        }

        // Uses the link's href when it is a valid URL, otherwise the first linked content route's URL.
        fun resolveLinkUrl(link: SLink?): String {
            var linkUrl = link?.href
            // An href that isValidUrl rejects is discarded so that the route fallback below
            // applies.
            if (!linkUrl.isValidUrl()) {
                linkUrl = null
            }
            // The result is never null. A null link, or a link with no usable href and no routes,
            // gives an empty string. For example, a rejected href with routes whose first url is
            // "/shows/x" gives "/shows/x".
            return linkUrl ?: link?.linkedContentRoutes?.firstOrNull()?.url.orEmpty()
        }
    }

}
