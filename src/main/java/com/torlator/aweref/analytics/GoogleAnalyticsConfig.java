package com.torlator.aweref.analytics;

/**
 * Facade to hold all the configuration properties needed to configure Google Analytics.
 */
public interface GoogleAnalyticsConfig {

    /**
     * Property id passed to newTracker when the listener is constructed.
     */
    String getTrackerId();

    String getAppName();

    String getAppVersion();
}
