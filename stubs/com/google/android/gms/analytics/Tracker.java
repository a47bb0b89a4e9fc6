// Stand-in for Google Analytics v4 (com.google.android.gms.analytics.Tracker): keeps the fields set on it, adds them
// to every hit and logs the hit instead of sending it.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Tracker {

    private final Map<String, String> mFields = new HashMap<String, String>();

    Tracker(String trackingId) {
        mFields.put("trackingId", trackingId);
    }

    public void setScreenName(String screenName) {
        mFields.put("screenName", screenName);
    }

    public void setAppName(String appName) {
        mFields.put("appName", appName);
    }

    public void setAppVersion(String appVersion) {
        mFields.put("appVersion", appVersion);
    }

    public void send(Map<String, String> hit) {
        Map<String, String> fields = new HashMap<String, String>(mFields);
        fields.putAll(hit);
        Log.d("GoogleAnalytics", "hit " + fields);
    }
}
