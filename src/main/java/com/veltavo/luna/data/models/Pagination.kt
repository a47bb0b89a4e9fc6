/*
 * Turns the API's paging counters into a page model that defaults to a single page, and answers
 * whether another page can be fetched.
 */
package com.veltavo.luna.data.models

import com.veltavo.sonicclient.model.SPagination
import java.io.Serializable

/**
 * Where a paged collection stands. Pages are numbered from 1.
 */
data class Pagination(
    val currentPage: Int = 1,
    val totalPages: Int = 1,
    val itemsPerPage: Int = 0,
    val totalItems: Int = 0
) : Serializable {

    /**
     * Page 2 of 3 has a next page, 3, while page 3 of 3 has none. nextPage itself is not capped.
     */
    val hasNextPage: Boolean get() = currentPage < totalPages

    val nextPage: Int get() = currentPage + 1

    fun hasMore(): Boolean = hasNextPage

    val isNextPageAvailable: Boolean get() = hasNextPage

    companion object {
        /**
         * A missing pagination counts as a single page.
         */
        fun fromPagination(pagination: SPagination?): Pagination =
            pagination?.let {
                // Each missing counter defaults on its own, so a response with only totalPages 4
                // reads as page 1 of 4.
                Pagination(
                    currentPage = it.currentPage ?: 1,
                    totalPages = it.totalPages ?: 1,
                    itemsPerPage = it.pageSize ?: 0,
                    totalItems = it.totalItems ?: 0
                )
            } ?: Pagination()
    }
}
