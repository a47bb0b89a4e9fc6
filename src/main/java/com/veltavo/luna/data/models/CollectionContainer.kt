package com.veltavo.luna.data.models

import java.io.Serializable

/**
 * One slot of a page, holding a collection ([collectionData]) and how the page presents it.
 */
data class CollectionContainer(
    val metadata: Map<String, String>?,
    val title: String?,
    val contentTypeIcons: List<String>?,
    val watchlistKeys: List<String>?,
    val likeitKeys: List<String>?,
    val collectionData: Collection?,
    val requiredCalls: List<String>?,
    val baseModuleHeader: String?,
    val belowFoldContent: Boolean?,
    val modulePageTheme: String?,
    val isStale: Boolean?,
    val nestedLunaComponents: List<Component>
) : Serializable {

    val collection: Collection? get() = collectionData

    /** The link of the slot's collection, which for a tab is the page the tab opens. */
    val link: Link? get() = collectionData?.link

    companion object {
        fun from(collection: Collection?): CollectionContainer = CollectionContainer(
            metadata = null,
            title = collection?.title,
            contentTypeIcons = null,
            watchlistKeys = null,
            likeitKeys = null,
            collectionData = collection,
            requiredCalls = null,
            baseModuleHeader = null,
            belowFoldContent = null,
            modulePageTheme = null,
            isStale = null,
            nestedLunaComponents = emptyList()
        )
    }
}
