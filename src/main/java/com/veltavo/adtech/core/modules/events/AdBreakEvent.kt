package com.veltavo.adtech.core.modules.events

import com.veltavo.adtech.core.models.ads.AdBreak

/**
 * An event about an ad break as a whole.
 */
interface AdBreakEvent {
    val adBreak: AdBreak
}
