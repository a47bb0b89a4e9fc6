package com.veltavo.luna.data.models

import com.veltavo.sonicclient.model.SCollection

/**
 * Builds the [Collection2] model of a Sonic collection.
 */
object CollectionModel {
    fun from(collection: SCollection): Collection2? = Collection2.fromCollection(collection)
}
