package com.veltavo.tve.ui.components.utils

import com.veltavo.android.events.payloads.SearchPayload
import com.veltavo.luna.data.models.CollectionContentItem
import com.veltavo.luna.data.models.ContentType
import com.veltavo.tve.data.model.events.DiscoveryEventTracker
import org.koin.core.KoinComponent

/**
 * Builds search [SearchPayload]s and sends them to the event tracker.
 *
 * The payload is created by [payloadProvider] and filled in here.
 * Uses [NavigationTracker] for the screen details and universal-ID look-ups.
 */
class SearchAnalytics(
    private val discoveryEvents: DiscoveryEventTracker,
    private val payloadProvider: () -> SearchPayload = {
        SearchPayload(
            SearchPayload.ActionType.SEARCH,
            SearchPayload.SearchMethodType.MANUAL,
            "",
            0,
            0,
            "default",
            "",
            "",
        )
    },
) : KoinComponent {

    // ─── Public API ───────────────────────────────────────────────────────────

    /**
     * Fires a search event for the given [searchTerm].
     *
     * @param searchTerm      The search query.
     * @param resultsCount    Total number of results returned.
     * @param resultsPage     Page number of the results.
     * @param isAutoComplete  Not added to the payload.
     */
    fun sendSearchEvent(
        searchTerm: String,
        resultsCount: Int = 0,
        resultsPage: Int = 0,
        isAutoComplete: Boolean = false,
        sortOrder: String = "default",
        statusCode: Int = 0,
        actionType: SearchPayload.ActionType = SearchPayload.ActionType.SEARCH,
        searchResults: ArrayList<SearchPayload.SearchResult>? = null,
    ) {
        // Each event gets a new payload from the provider. Every field set below overrides the
        // provider's defaults.
        val payload = payloadProvider().apply {
            setAction(actionType)
            setSearchTerm(searchTerm)
            setResultsCount(resultsCount)
            setResultsPageNum(resultsPage)
            setSortOrder(sortOrder)
            setResponseCode(statusCode)
            // A null result list leaves the provider's list untouched.
            searchResults?.let { setResultsList(it) }
            // The method is always MANUAL; isAutoComplete never reaches the payload.
            setSearchMethod(SearchPayload.SearchMethodType.MANUAL)
            // Screen path and deep link are read at send time, not when the search ran.
            setScreenName(NavigationTracker.getCurrentPath())
            setScreenURI(NavigationTracker.getCurrentDeepLink())
        }
        discoveryEvents.trackEvent(payload)
    }

    /**
     * Fires a search event with search results already built from [content].
     *
     * @param content      Full result list used to build [SearchPayload.SearchResult]s.
     */
    fun trackSearch(
        query: String,
        content: List<CollectionContentItem>?,
        resultsPage: Int,
        responseCode: Int = 0,
    ) {
        // resultsCount is the full list size, or 0 for null. For example, 25 items give
        // resultsCount 25 and 25 result entries.
        val results = buildSearchResults(content)
        sendSearchEvent(
            searchTerm = query,
            resultsCount = content?.size ?: 0,
            resultsPage = resultsPage,
            statusCode = responseCode,
            searchResults = results,
        )
    }

    // ─── Private helpers ──────────────────────────────────────────────────────

    /**
     * Extracts content-type, network name and access from a [CollectionContentItem].
     */
    private fun buildSearchInfo(content: CollectionContentItem): SearchInfo = when {
        // Video access comes from isPlaybackAllowed: "accessible" or "locked". The network name
        // falls back to "" when there is no channel.
        content.type == ContentType.Video -> {
            val video = content.video
            SearchInfo(
                contentType = "video",
                networkName = video?.channel?.name ?: "",
                access = if (video?.isPlaybackAllowed == true) "accessible" else "locked",
            )
        }
        // Shows are always reported as "accessible".
        content.type == ContentType.Show -> {
            SearchInfo(
                contentType = "show",
                networkName = content.show?.channel?.name ?: "",
                access = "accessible",
            )
        }
        else -> {
            // Every type other than video and show is reported as "collection" with no network.
            SearchInfo(
                contentType = "collection",
                networkName = "",
                access = "accessible",
            )
        }
    }

    private fun buildSearchResults(content: List<CollectionContentItem>?): ArrayList<SearchPayload.SearchResult> {
        val results = arrayListOf<SearchPayload.SearchResult>()
        // Null or empty input yields an empty list, never null, so sendSearchEvent still sets an
        // empty results list.
        if (content.isNullOrEmpty()) return results
        content.forEach { item ->
            val info = buildSearchInfo(item)
            results.add(
                SearchPayload.SearchResult(info.contentType, item.id ?: "").apply {
                    setAccess(info.access)
                    setHidden(false)
                    setNetwork(info.networkName)
                    // Non-show items pass a null slug. A universal ID is set only when
                    // selectForShow returns non-null.
                    NavigationTracker.selectForShow(info.contentType, getSlug(item))
                        ?.let { setUniversalId(it) }
                }
            )
        }
        return results
    }

    /**
     * Extracts the slug from a [CollectionContentItem] of type SHOW; other types have no slug.
     */
    private fun getSlug(content: CollectionContentItem): String? =
        if (content.type == ContentType.Show) content.show?.slug ?: ""
        else null

    // ─── Value object ─────────────────────────────────────────────────────────

    private data class SearchInfo(
        val contentType: String,
        val networkName: String,
        val access: String,
    )

    companion object
}
