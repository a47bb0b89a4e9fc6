package com.veltavo.sonicclient.handlers

import com.veltavo.sonicclient.model.SMeta
import io.reactivex.r

/**
 * Pairs an SMeta setter with a getter typed as r<SMeta>.
 */
interface MetaHandler {
    fun setMeta(meta: SMeta)
    fun getMeta(): r<SMeta>
}
