/*
 * Holds one update rule: a minimum version, a notification version and a map from app store to URL
 * string.
 */
package com.torlator.awe.data.entity.config;

import java.util.Collections;
import java.util.Map;

public class UpdatePolicy
{
    private int mMinVersion;
    private int mNotificationVersion;
    private Map<AppStore, String> mAppStoreUrls;

    public UpdatePolicy(int minVersion, int notificationVersion, Map<AppStore, String> appStoreUrls)
    {
        mMinVersion = minVersion;
        mNotificationVersion = notificationVersion;
        mAppStoreUrls = appStoreUrls;
    }

    public int getMinVersion()
    {
        return mMinVersion;
    }

    public int getNotificationVersion()
    {
        return mNotificationVersion;
    }

    public Map<AppStore, String> getStores()
    {
        // Wraps the map in a new read-only view on each call. The view still shows later changes
        // made to the map passed to the constructor, and a null map throws NullPointerException
        // here.
        return Collections.unmodifiableMap(mAppStoreUrls);
    }
}
