// Stand-in for the customer-feedback SDK's logger (com.mitetia.sdk.common.Logging), around its files in this
// project: writes to the Android log.
package com.mitetia.sdk.common;

import android.util.Log;

public final class Logging {

    public enum LogLevel { DEBUG, INFO, WARN, ERROR }

    private Logging() {
    }

    public static void log(LogLevel level, String tag, String message) {
        log(level, tag, message, null);
    }

    public static void log(LogLevel level, String tag, String message, Throwable error) {
        switch (level) {
            case DEBUG:
                Log.d(tag, String.valueOf(message), error);
                break;
            case INFO:
                Log.i(tag, String.valueOf(message), error);
                break;
            case WARN:
                Log.w(tag, String.valueOf(message), error);
                break;
            default:
                Log.e(tag, String.valueOf(message), error);
                break;
        }
    }
}
