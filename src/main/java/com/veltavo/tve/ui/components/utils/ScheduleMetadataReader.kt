package com.veltavo.tve.ui.components.utils

import com.veltavo.luna.data.models.CollectionContentItem

/**
 * Reads which networks a schedule or highlight component can be filtered by.
 */
object ScheduleMetadataReader {

    /** The networks listed in the component's own collection. */
    fun getScheduleMetadata(contentItem: CollectionContentItem?): List<*>? = contentItem?.collection?.items

    /** The selector is hidden when there is no choice to make: fewer than two networks. */
    fun isNetworkSelectorHidden(networks: List<*>?): Boolean = networks == null || networks.size < 2
}
