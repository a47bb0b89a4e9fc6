package com.veltavo.luna.domain.usecases

import com.veltavo.luna.data.meta.Meta
import com.veltavo.luna.data.meta.MetaPersistentDataSource
import io.reactivex.Observable

class ObserveMetaChangedUseCase(private val metaPersistentDataSource: MetaPersistentDataSource) {
    /** The API's meta data, now and on every change. */
    operator fun invoke(): Observable<Meta> = metaPersistentDataSource.observeMeta()
}
