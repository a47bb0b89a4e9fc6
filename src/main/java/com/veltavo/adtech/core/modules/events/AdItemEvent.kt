package com.veltavo.adtech.core.modules.events

import com.veltavo.adtech.core.models.ads.AdBreak
import com.veltavo.adtech.core.models.ads.LinearAd

/**
 * An event about one ad of a break; [playheadMillis] is the stream position it happened at.
 */
interface AdItemEvent {
    val adBreak: AdBreak
    val ad: LinearAd
    val adIndex: Int
    val playheadMillis: Long
}
