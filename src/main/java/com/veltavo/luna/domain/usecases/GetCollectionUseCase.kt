package com.veltavo.luna.domain.usecases

import com.veltavo.luna.data.LunaSonicRepository
import com.veltavo.luna.data.models.Collection
import com.veltavo.sonicclient.model.SCollection
import io.reactivex.Flowable

class GetCollectionUseCase(private val sonicRepository: LunaSonicRepository) {
    /** The collection with [id] (or alias), as the components model it. */
    fun getCollection(id: String): Flowable<Collection> =
        sonicRepository.getCollection(id).map { requireNotNull(Collection.fromCollection(it)) }

    /** The collection with [id], filtered (and paged) by [filters]. */
    fun getCollection(id: String, filters: Map<String, String>): Flowable<SCollection> =
        sonicRepository.getFilteredCollection(id, filters)
}
