package com.veltavo.adtech.adsparx.domain

import com.veltavo.adtech.adsparx.adapter.vendormodels.SystemTime
import com.veltavo.adtech.common.Duration
import com.veltavo.adtech.common.MediaUrl

class AdSparxEvent {
    /**
     * A break of a live stream starting, going on or ending at [breakStart]; its ads are at
     * [dataUrl].
     */
    data class DomainAdBreak(
        val id: String,
        val breakStart: SystemTime,
        val breakEvent: DomainBreakEvent,
        val breakDuration: Duration,
        val dataUrl: MediaUrl,
        val adEvents: List<DomainAdEvent>
    ) : AdSparxManifestEvent() {
        enum class DomainBreakEvent { START, PROGRESS, END }

        data class DomainAdEvent(val event: DomainAdEventType, val index: Int, val duration: Duration) {
            enum class DomainAdEventType { START, END }
        }
    }
}
