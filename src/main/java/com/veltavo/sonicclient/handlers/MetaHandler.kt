package com.veltavo.sonicclient.handlers

import com.veltavo.sonicclient.model.SMeta
import io.reactivex.Observable

/**
 * Pairs an SMeta setter with a getter typed as Observable<SMeta>.
 */
interface MetaHandler {
    fun setMeta(meta: SMeta)
    fun getMeta(): Observable<SMeta>
}
