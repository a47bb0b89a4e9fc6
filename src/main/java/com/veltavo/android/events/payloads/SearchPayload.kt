/*
 * Records a search and what it returned. The constructor fills the required fields, and each
 * setter replaces one field and returns this, so a payload can be changed in one chain. Gson
 * writes the private fields, and leaves out the ones still null.
 */
package com.veltavo.android.events.payloads

import com.veltavo.android.events.payloads.base.DiscoveryPayload
import com.veltavo.android.events.payloads.enums.EventType
import com.google.gson.annotations.SerializedName

/**
 * A search: the term, how it was entered, the results and the page of them shown.
 */
class SearchPayload(
    private var action: ActionType,
    private var searchMethod: SearchMethodType,
    private var searchTerm: String,
    private var resultsCount: Int,
    private var resultsPageNum: Int,
    private var sortOrder: String,
    private var screenName: String,
    private var screenURI: String
) : DiscoveryPayload() {

    /**
     * SEARCH is the only action, written as "search".
     */
    enum class ActionType {
        @SerializedName("search")
        SEARCH
    }

    /**
     * MANUAL is the only method, written as "manual".
     */
    enum class SearchMethodType {
        @SerializedName("manual")
        MANUAL
    }

    /**
     * One result: its content type and id, whether it can be played, and its network.
     */
    class SearchResult(private val contentType: String, private val id: String) {
        /**
         * The four optional fields of a result start null and are left out of the JSON until their
         * setters run.
         */
        private var access: String? = null
        private var hidden: Boolean? = null
        private var network: String? = null
        private var universalId: String? = null

        fun setAccess(access: String): SearchResult {
            this.access = access
            return this
        }

        fun setHidden(hidden: Boolean): SearchResult {
            this.hidden = hidden
            return this
        }

        fun setNetwork(network: String): SearchResult {
            this.network = network
            return this
        }

        fun setUniversalId(universalId: String): SearchResult {
            this.universalId = universalId
            return this
        }
    }

    /**
     * A plain Int, so 0 is written when setResponseCode was never called.
     */
    private var responseCode: Int = 0
    /**
     * Null until setResultsList runs, so by default the JSON has no results entry. Its size is not
     * checked against resultsCount.
     */
    private var resultsList: ArrayList<SearchResult>? = null

    /**
     * The SEARCH type does not depend on action or searchMethod.
     */
    override fun getType(): EventType = EventType.SEARCH

    fun setAction(action: ActionType): SearchPayload {
        this.action = action
        return this
    }

    fun setSearchMethod(searchMethod: SearchMethodType): SearchPayload {
        this.searchMethod = searchMethod
        return this
    }

    fun setSearchTerm(searchTerm: String): SearchPayload {
        this.searchTerm = searchTerm
        return this
    }

    fun setResultsCount(resultsCount: Int): SearchPayload {
        this.resultsCount = resultsCount
        return this
    }

    fun setResultsPageNum(resultsPageNum: Int): SearchPayload {
        this.resultsPageNum = resultsPageNum
        return this
    }

    fun setSortOrder(sortOrder: String): SearchPayload {
        this.sortOrder = sortOrder
        return this
    }

    fun setResponseCode(responseCode: Int): SearchPayload {
        this.responseCode = responseCode
        return this
    }

    /**
     * Stores the caller's list itself, so changes made to that list later show up in the JSON.
     */
    fun setResultsList(resultsList: ArrayList<SearchResult>): SearchPayload {
        this.resultsList = resultsList
        return this
    }

    fun setScreenName(screenName: String): SearchPayload {
        this.screenName = screenName
        return this
    }

    fun setScreenURI(screenURI: String): SearchPayload {
        this.screenURI = screenURI
        return this
    }
}
