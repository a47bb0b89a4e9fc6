/*
 * Reads the customer value, the publisher value and the app name from string resources on each
 * call. It always enables auto update with an interval of 300.
 */
package com.alsania.watcher.analytics.comscore;

import android.content.res.Resources;

import com.alsania.watcher.R;

public class ScrippsComscoreConfiguration implements ComscoreConfiguration {
    /**
     * Resources are read on every getter call rather than cached at construction.
     */
    private final Resources mResources;

    public ScrippsComscoreConfiguration(final Resources resources) {
        mResources = resources;
    }

    @Override
    public String getCustomerC2() {
        return mResources.getString(R.string.CustomerC2);
    }

    @Override
    public String getPublisherSecret() {
        return mResources.getString(R.string.PublisherSecret);
    }

    @Override
    public String getAppName() {
        return mResources.getString(R.string.app_name);
    }

    @Override
    public boolean shouldAutoUpdate() {
        return true;
    }

    @Override
    public int getAutoUpdateInterval() {
        return 300;
    }
}
