package com.veltavo.luna.domain.usecases

/**
 * A change of an item the pages may show, e.g. added to or removed from My List.
 */
data class ItemUpdateModel(
    val contentId: String,
    val isAddedToMyList: Boolean? = null,
    val isRemovedFromMyList: Boolean? = null
)
