/*
 * Supplies the name of the app section used for analytics.
 */
package com.torlator.awe.analytics;

public interface AnalyticsSectionProvider {
    String getAnalyticsSection();
}
