package com.veltavo.adtech.freewheel.videoview.module

import com.veltavo.adtech.freewheel.videoview.domain.VideoViewBeacon
import io.reactivex.Single

interface VideoViewRepository {
    /**
     * Emits whether the beacon's server took it.
     */
    fun sendBeacon(beacon: VideoViewBeacon): Single<Boolean>
}
