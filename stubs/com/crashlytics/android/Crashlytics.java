// Stand-in for the Crashlytics crash reporter (com.crashlytics.android.Crashlytics): a plain stand-in that reports
// nothing; start only records that it was started.
package com.crashlytics.android;

import android.content.Context;
import android.util.Log;

public class Crashlytics {

    private static boolean sStarted;

    public static void start(Context context) {
        if (!sStarted) {
            sStarted = true;
            Log.i("Crashlytics", "started for " + context.getPackageName() + "; crashes are not reported");
        }
    }
}
