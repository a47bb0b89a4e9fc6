package com.veltavo.adtech.comscore.adapter

import com.comscore.streaming.StreamingAnalytics

/**
 * Makes the comScore streaming analytics of a playback session.
 */
fun interface StreamingAnalyticsFactory {
    fun build(): StreamingAnalytics
}
