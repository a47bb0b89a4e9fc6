/*
 * Supplies the tracker id, app name and app version that AweAnalyticsAnalyticsListener applies to
 * its tracker, reading the name and version once from the Application during construction.
 */
package com.torlator.aweref.analytics;

import android.app.Application;
import android.content.pm.PackageManager;

import com.torlator.aweref.R;
import com.torlator.log.Logger;
import com.google.common.base.Preconditions;

/**
 * Simple Facade to provide the Google Analytics properties that are needed.
 */
public class DefaultGoogleAnalyticsConfig implements GoogleAnalyticsConfig {

    private static final Logger LOGGER = new Logger(DefaultGoogleAnalyticsConfig.class);

    private final String mAppName;
    /**
     * Not final because it is assigned in both the try and the catch, which Java does not allow
     * for a final field.
     */
    private String mAppVersion;

    /**
     * Constructor
     *
     * @param app Application instance
     */
    public DefaultGoogleAnalyticsConfig(Application app) {
        Preconditions.checkNotNull(app);
        mAppName = app.getResources().getString(R.string.app_name);

        try {
            // Reads versionName from the package manager. If the package is not found, the version
            // becomes "unknown" and construction still succeeds.
            mAppVersion = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LOGGER.e("Could not read app version");
            mAppVersion = "unknown";
        }

    }

    @Override
    public String getTrackerId() {
        //This is managed by Google Analytics
        return "UA-XXXXXXXX-X";
    }

    @Override
    public String getAppName() {
        return mAppName;
    }

    @Override
    public String getAppVersion() {
        return mAppVersion;
    }
}
