/*
 * Supplies the configuration values from Android string resources, looking them up on every getter
 * call with nothing cached; useDebugLogging returns true whatever the resources hold.
 */
package com.alsania.watcher.analytics;

import android.content.res.Resources;

import com.alsania.watcher.R;

public class ScrippsOmnitureConfiguration implements OmnitureConfiguration {
    private final Resources mResources;

    public ScrippsOmnitureConfiguration(Resources resources) {
        // There is no null check here, so a null Resources fails only when a getter is first
        // called.
        mResources = resources;
    }

    @Override
    public String getAppName() {
        return mResources.getString(R.string.app_name_analytics);
    }

    @Override
    public String getBrandName() {
        return mResources.getString(R.string.brand_name_analytics);
    }

    @Override
    public String getBrandDomain() {
        return mResources.getString(R.string.brand_domain_analytics);
    }

    @Override
    public String getSuiteId() {
        return mResources.getString(R.string.omniture_suite_id);
    }

    @Override
    public boolean useDebugLogging() {
        return true;
    }
}
