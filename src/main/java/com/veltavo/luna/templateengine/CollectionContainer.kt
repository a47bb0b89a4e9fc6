package com.veltavo.luna.templateengine

import com.veltavo.luna.data.models.ContentItem2

interface CollectionContainer {

    /**
     * Callers that omit replaceTabs pass false.
     */
    fun addCollectionItems(collectionItems: List<ContentItem2>, replaceTabs: Boolean = false)
}
