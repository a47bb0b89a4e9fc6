/*
 * Collects the settings that an app build supplies to shared code, such as branding, the activity
 * classes to launch, feed picker switches and the watchlist provider config; AppConfigIocModule
 * hands one instance of it to the object graph.
 */
package com.torlator.awe.config;

import android.app.Activity;

import com.torlator.awe.db.watchlist.provider.WatchlistContentProviderConfig;
import com.torlator.awe.device.DeviceClass;
import com.torlator.awe.start.AweStartActivity;

public interface AppConfig {

    public String getBrand();

    public int getApiVersion();

    public DeviceClass getDeviceClass();

    public String getDefaultConfigUrl();

    public Class<? extends Activity> getHomeActivity();

    public Class<? extends AweStartActivity> getStartActivity();

    public Class<? extends Activity> getFeedPickerActivity();

    /**
     * When this is false, getFeedPickerActivity and getFeedPickerUrl presumably go unused, but
     * that depends on the callers.
     */
    public boolean isFeedPickerEnabled();

    public String getFeedPickerUrl();

    public WatchlistContentProviderConfig getWatchlistContentProviderConfig();
}
