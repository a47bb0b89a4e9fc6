// Stand-in for the player SDK's log helper (com.jalvilix.androidsdk.util.AnvtLog): writes to the Android log.
package com.jalvilix.androidsdk.util;

import android.util.Log;

public class AnvtLog {

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
