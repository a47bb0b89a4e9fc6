/*
 * Declares how a receiver takes in collection items, with replaceTabs defaulting to false.
 */
package com.veltavo.luna.templateengine

import com.veltavo.luna.data.models.CollectionContentItem

interface CollectionContainer {

    fun addCollectionItems(collectionItems: List<CollectionContentItem>, replaceTabs: Boolean = false)
}
