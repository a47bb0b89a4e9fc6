// Stand-in for the old comScore application tag API (com.comscore.analytics.comScore): a plain stand-in that keeps
// the settings and the foreground/active state it is told, and logs each change instead of reporting it.
package com.comscore.analytics;

import android.content.Context;
import android.util.Log;

public class comScore {

    private static final String TAG = "comScore";

    private static String sAppName;
    private static String sCustomerC2;
    private static int sAutoUpdateInterval;
    private static int sForegroundCount;
    private static int sUxActiveCount;

    public static void setAppContext(Context context) {
        // Nothing is sent, so the context that sending would use is not kept.
    }

    public static void setAppName(String appName) {
        sAppName = appName;
    }

    public static void setCustomerC2(String customerC2) {
        sCustomerC2 = customerC2;
    }

    public static void setPublisherSecret(String publisherSecret) {
        // Nothing is sent, so the secret that signs a report is not kept.
    }

    public static void enableAutoUpdate(int intervalSeconds) {
        sAutoUpdateInterval = intervalSeconds;
    }

    public static void onEnterForeground() {
        sForegroundCount++;
        log("enter foreground");
    }

    public static void onExitForeground() {
        sForegroundCount = Math.max(0, sForegroundCount - 1);
        log("exit foreground");
    }

    public static void onUxActive() {
        sUxActiveCount++;
        log("ux active");
    }

    public static void onUxInactive() {
        sUxActiveCount = Math.max(0, sUxActiveCount - 1);
        log("ux inactive");
    }

    private static void log(String what) {
        Log.d(TAG, what + " app=" + sAppName + " c2=" + sCustomerC2 + " autoUpdate=" + sAutoUpdateInterval
                + " foreground=" + (sForegroundCount > 0) + " uxActive=" + (sUxActiveCount > 0));
    }
}
