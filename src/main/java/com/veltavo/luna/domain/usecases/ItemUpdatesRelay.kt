/*
 * Passes lists of item updates from publishers to subscribers, and the BehaviorSubject replays the
 * latest list to each new subscriber.
 */
package com.veltavo.luna.domain.usecases

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

class ItemUpdatesRelay() {
    private val updateSubject: BehaviorSubject<List<ItemUpdateModel>> = BehaviorSubject.create()

    fun getItemUpdates(): Observable<List<ItemUpdateModel>> {
        // A list equal to the one before it is dropped, and so is an empty list.
        return updateSubject
            .distinctUntilChanged()
            .filter { it.isNotEmpty() }
    }

    fun publishItemUpdates(itemUpdateModels: List<ItemUpdateModel>) {
        updateSubject.onNext(itemUpdateModels)
    }
}
