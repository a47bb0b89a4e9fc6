// Stand-in for the Blueshift marketing SDK (com.blueshift.BlueshiftLogger): the SDK's log level.
package com.blueshift;

public class BlueshiftLogger {

    private static int logLevel = android.util.Log.WARN;

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static int getLogLevel() {
        return logLevel;
    }
}
