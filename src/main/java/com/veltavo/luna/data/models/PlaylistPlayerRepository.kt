/*
 * Keeps one playlist snapshot in process-wide mutable state and rebuilds a minimal page from it on
 * demand. storeSelectedVideo must run before getPlaylistPage returns anything, and each store
 * replaces the previous snapshot. The built page wraps one collection container. Its collection
 * carries the stored items and pagination, and its component carries a data field naming only the
 * selected video.
 */
package com.veltavo.luna.data.models

import com.veltavo.luna.templateengine.BaseComponentTemplate

object PlaylistPlayerRepository {

    /**
     * Null until the first store, then overwritten by each later store.
     */
    private var pageModel: PlaylistPlayerPageModel? = null

    /**
     * Captures the component's collection id, items and pagination at call time. It returns the
     * selected id unchanged.
     */
    private fun storePlaylist(selectedVideoId: String, lunaComponent: BaseComponentTemplate): String {
        pageModel = PlaylistPlayerPageModel(
            selectedVideoId = selectedVideoId,
            collectionId = lunaComponent.collectionId,
            componentItems = lunaComponent.collectionItems,
            pagination = lunaComponent.pagination,
        )
        return selectedVideoId
    }

    private fun buildPlaylistPage(model: PlaylistPlayerPageModel): PageData {
        val listId = model.collectionId

        // The collections list holds a single DataField. The last two positional arguments are
        // passed as null.
        val component = Component(
            id = "playlist-player",
            element = "",
            collections = listOf(buildDataField(model)),
            null,
            null
        )

        // Only id, items, component and pagination are filled in. linkedContentRoute is empty and
        // every other field is null.
        val collection = Collection(
            id = listId,
            name = null,
            title = null,
            state = null,
            description = null,
            alias = null,
            async = null,
            items = model.componentItems,
            kind = null,
            pageMetadataDescription = null,
            listCollection = null,
            component = component,
            link = null,
            linkedContentRoute = "",
            pagination = model.pagination,
            collectionRecommendations = null,
            selector = null,
            cmpBrandLogoCTV = null,
            cmpBrandLogoMobile = null
        )

        val collectionContainer = CollectionContainer(
            metadata = null,
            title = null,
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

        // The container built above is the page's only collection, and kidsVideo is fixed to
        // false.
        return PageData(
            id = null,
            name = null,
            title = null,
            alias = null,
            state = null,
            kind = null,
            aliases = null,
            extendedAttributes = null,
            extendedCustomAttributes = null,
            contentType = null,
            kidsVideo = false,
            nielsenConfiguration = null,
            collections = listOf(collectionContainer),
            comps = emptyList()
        )
    }

    private fun buildDataField(model: PlaylistPlayerPageModel): DataField {
        val listId = model.collectionId
        // Lists only the selected video, not every item in the playlist.
        val videoIds = listOf(model.selectedVideoId)

        return DataField(
            id = listId,
            videoIDs = videoIds,
            async = false,
            block = emptyList()
        )
    }

    /**
     * ref is not read. The result depends only on the last stored snapshot, is null if nothing has
     * been stored, and is a newly built PageData on each call.
     */
    fun getPlaylistPage(ref: String): PageData? = pageModel?.let { buildPlaylistPage(it) }

    /**
     * Public entry point that delegates to storePlaylist. It returns the same id it was given.
     */
    fun storeSelectedVideo(selectedVideoId: String, lunaComponent: BaseComponentTemplate): String {
        return storePlaylist(selectedVideoId, lunaComponent)
    }
}
