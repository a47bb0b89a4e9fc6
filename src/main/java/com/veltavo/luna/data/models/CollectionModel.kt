package com.veltavo.luna.data.models

import com.veltavo.sonicclient.model.SCollection

/**
 * Builds the [Collection] model of a Sonic collection.
 */
object CollectionModel {
    fun from(collection: SCollection): Collection? = Collection.fromCollection(collection)
}
