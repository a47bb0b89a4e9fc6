package com.torlator.aweref.analytics;

import com.torlator.awe.analytics.AnalyticsManager;

/**
 * Generic analytics handler.  Provides simple hooks for analytics events and activity lifecycle events to
 * funnel them into some other service that can handle them (ie flurry, google, omniture, distimo, etc).
 */
public interface GoogleAnalyticsListener extends AnalyticsManager.AnalyticsListener {}
