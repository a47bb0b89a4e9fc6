package com.veltavo.luna.templateengine

/**
 * Told when a component needs the collection with the given id.
 */
interface CollectionListener {
    fun onCollectionId(collectionId: String)
}
