package com.veltavo.adtech.core.models.ads

import com.veltavo.adtech.common.Duration
import com.veltavo.adtech.common.MediaPosition

object AdBreakPredicates {
    /**
     * A break can be scheduled when it starts inside the stream, lasts some time and has ads.
     */
    fun isValid(adBreak: AdBreak): Boolean =
        adBreak.timeOffset >= MediaPosition(0) && adBreak.duration > Duration(0) && adBreak.ads.isNotEmpty()
}
