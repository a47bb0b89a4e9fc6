package com.veltavo.adtech.core.models.ads

import com.veltavo.adtech.common.MediaPosition

/**
 * Returns null if the ad has not started before [at], the ad itself if it has already ended,
 * otherwise a copy whose duration is cut to end at [at].
 */
public fun LinearAd.trimAdAt(at: MediaPosition): LinearAd? {
    // Offset 10, duration 30: trimming at 25 gives duration 15; at exactly 10 it gives null, never
    // a zero-length copy.
    return when {
        at <= timeOffset -> null
        at >= timeOffset + duration -> this
        else -> copy(duration = (at - timeOffset))
    }
}
