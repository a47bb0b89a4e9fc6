package com.veltavo.luna.features.purchase

import com.veltavo.luna.features.analytics.UserAnalyticsFeature

// Takes the analytics feature but publishes no events.
class PurchaseAnalytics(userAnalyticsFeature: UserAnalyticsFeature)
