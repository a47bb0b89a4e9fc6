package com.veltavo.luna.domain.usecases

import io.reactivex.Observable
import io.reactivex.subjects.b

class ItemUpdatesRelay() {
    private val updateSubject: b<List<ItemUpdateModel>> = b.e()

    fun getItemUpdates(): Observable<List<ItemUpdateModel>> {
        // Equal repeats are dropped before empties, so A, empty, A still emits A twice.
        return updateSubject
            .distinctUntilChanged()
            .filter { it.isNotEmpty() }
    }

    fun publishItemUpdates(itemUpdateModels: List<ItemUpdateModel>) {
        updateSubject.onNext(itemUpdateModels)
    }
}
