/*
 * Supplies the values ComScoreListener reads once, at construction, to set up the comScore
 * application tag.
 */
package com.alsania.watcher.analytics.comscore;

public interface ComscoreConfiguration {
    public String getCustomerC2();
    public String getPublisherSecret();
    public String getAppName();
    public boolean shouldAutoUpdate();
    public int getAutoUpdateInterval();
}
