/*
 * Sends events through a tracker that is built from the feature's config on first use, so the
 * config must be set before any event is tracked.
 */
package com.veltavo.luna.features.analytics

import com.veltavo.luna.analytics.AnalyticsConfig
import com.veltavo.luna.analytics.AnalyticsEvent
import com.veltavo.luna.analytics.AnalyticsParams
import com.veltavo.luna.analytics.AnalyticsTracker
import com.veltavo.luna.features.Feature

class UserAnalyticsFeature : Feature<List<AnalyticsConfig>>() {
    val tracker by lazy { AnalyticsTracker(config) }
    fun trackEvent(event: AnalyticsEvent, params: AnalyticsParams? = null) =
        tracker.track(event, params)
}
