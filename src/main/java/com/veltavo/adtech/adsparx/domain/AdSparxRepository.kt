package com.veltavo.adtech.adsparx.domain

import com.veltavo.adtech.common.MediaPosition
import com.veltavo.adtech.common.MediaUrl
import com.veltavo.adtech.core.models.ads.AdBreak
import io.reactivex.Single

interface AdSparxRepository {
    /**
     * The breaks at [url], placed at [position] of the stream.
     */
    fun fetchAdBreaks(url: MediaUrl, position: MediaPosition): Single<List<AdBreak>>
}
