package com.alsania.watcher.analytics;

/**
 * Type to be used to abstract out accessing Omniture configuration details.
 *
 * @see com.alsania.watcher.analytics.ScrippsOmnitureConfiguration
 */
public interface OmnitureConfiguration {
    /**
     * @return the Scripps-specific Omniture RSID for our specific application
     */
    String getSuiteId();

    /**
     * @return the Scripps-specific Omniture brand name for our specific application
     */
    String getBrandName();

    /**
     * @return the Scripps-specific Omniture brand domain for our specific application
     */
    String getBrandDomain();

    /**
     * @return the Scripps-specific Omniture application name for our specific application
     */
    String getAppName();

    /**
     * @return true if debug logging should be used, else false
     */
    boolean useDebugLogging();
}
