package com.veltavo.sonicclient.model

/**
 * Which page of a collection's items a document holds.
 */
class SPagination {
    var currentPage: Int? = null
    var totalPages: Int? = null
    var pageSize: Int? = null
    var totalItems: Int? = null
}
