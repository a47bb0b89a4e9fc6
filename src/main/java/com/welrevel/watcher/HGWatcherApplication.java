/*
 * Application for this brand: it supplies its app config, starts Crashlytics after the base
 * startup, and provides the brand id and share URL.
 */
package com.welrevel.watcher;

import com.torlator.awe.config.AppConfig;
import com.torlator.log.Level;
import com.torlator.log.Logger;
import com.crashlytics.android.Crashlytics;
import com.alsania.watcher.SNIWatcherApplication;

public class HGWatcherApplication extends SNIWatcherApplication {

    @Override
    protected AppConfig getAppConfig() {
        return new HGAppConfig(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Crashlytics.start(this);
        if (!"release".equals("release")) {
            Logger.setDefaultLogLevel(Level.VERBOSE);
        }
    }

    @Override
    protected String getBragAppId() {
        return "hgtv";
    }

    @Override
    public String getShareUrl() {
        return "http://www.welrevel.com/about-us/hgtv-on-the-go";
    }
}
