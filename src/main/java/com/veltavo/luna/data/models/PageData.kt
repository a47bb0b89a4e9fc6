/*
 * Maps an API page into a serializable page model whose containers follow the page's item order.
 * The from method fills only the identity, the kind and the collections, and leaves state,
 * attributes and components empty. For mapped pages, component is therefore null and templateName
 * falls back to the page's metadata title.
 */
package com.veltavo.luna.data.models

import com.veltavo.sonicclient.model.SPage
import java.io.Serializable

/**
 * A page: its identity and the collections it is made of ([collections]), in page order.
 */
data class PageData(
    val id: String?,
    val name: String?,
    val title: String?,
    val alias: String?,
    val state: String?,
    val kind: String?,
    val aliases: List<String>?,
    val extendedAttributes: Map<String, String>?,
    val extendedCustomAttributes: Map<String, String>?,
    val contentType: String?,
    val kidsVideo: Boolean,
    val nielsenConfiguration: Map<String, String>?,
    val collections: List<CollectionContainer>,
    val comps: List<Component>
) : Serializable {

    val containers: List<CollectionContainer> get() = collections

    /** The page's own component, such as the tabbed page, if it has one. */
    val component: Component? = comps.firstOrNull()

    val pageType: String? get() = kind

    /**
     * With no components, as from gives, this is name, the metadata title; it is null when both
     * are missing.
     */
    val templateName: String? get() = component?.name ?: name

    companion object {
        /**
         * Each API item becomes one container in the same order. A null item list gives no
         * containers, and aliases holds the alias only when it is set.
         */
        fun from(page: SPage): PageData = PageData(
            id = page.id,
            name = page.pageMetadataTitle,
            title = page.title,
            alias = page.alias,
            state = null,
            kind = page.kind,
            aliases = listOfNotNull(page.alias),
            extendedAttributes = null,
            extendedCustomAttributes = null,
            contentType = null,
            kidsVideo = false,
            nielsenConfiguration = null,
            collections = page.items.orEmpty().map { CollectionContainer.from(Collection.fromCollection(it)) },
            comps = emptyList()
        )
    }
}
