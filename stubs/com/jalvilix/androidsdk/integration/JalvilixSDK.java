// Stand-in for the player SDK's entry point (com.jalvilix.androidsdk.integration.JalvilixSDK): publishing a video
// event writes it to the log, since nothing in this app subscribes to the SDK's events.
package com.jalvilix.androidsdk.integration;

import android.os.Bundle;

import com.jalvilix.androidsdk.util.AnvtLog;

public class JalvilixSDK {

    public static void publishVideoEvent(JalvilixGlobals.VideoEvent event, Bundle data) {
        AnvtLog.d("JalvilixSDK", "video event " + event + " " + data);
    }
}
