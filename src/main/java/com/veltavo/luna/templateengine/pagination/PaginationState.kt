package com.veltavo.luna.templateengine.pagination

import com.veltavo.luna.templateengine.BaseComponentTemplate

/**
 * Receives the requests of components for more of their collection.
 */
interface PaginationState {
    fun onPaginationRequest(lunaComponent: BaseComponentTemplate, paginationRequestType: RequestType)

    fun requestPage(lunaComponent: BaseComponentTemplate, paginationRequestType: RequestType) =
        onPaginationRequest(lunaComponent, paginationRequestType)

    /**
     * [NEXT] appends the following page, [FIRST] loads the collection again from its first page.
     */
    enum class RequestType {
        NEXT,
        FIRST
    }

    /**
     * What a view asks its pagination helper for.
     */
    sealed class Request(val type: RequestType) {
        data object NextPage : Request(RequestType.NEXT)
        data object FirstPage : Request(RequestType.FIRST)

        companion object {
            val Next: Request get() = NextPage
        }
    }
}
