package com.veltavo.luna.data.meta

import com.veltavo.sonicclient.handlers.MetaHandler
import com.veltavo.sonicclient.model.SMeta
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

/**
 * Keeps the latest meta data of the content API's answers.
 */
class MetaPersistentDataSource : MetaHandler {
    private val metas: BehaviorSubject<SMeta> = BehaviorSubject.create()

    override fun setMeta(meta: SMeta) {
        metas.onNext(meta)
    }

    override fun getMeta(): Observable<SMeta> = metas

    /** The meta data as the SDK models it, now and after every change of the site. */
    fun observeMeta(): Observable<Meta> = metas.map { Meta(it.values["siteId"] as? String ?: "") }.distinctUntilChanged()
}
