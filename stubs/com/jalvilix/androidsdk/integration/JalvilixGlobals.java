// Stand-in for the player SDK's constants (com.jalvilix.androidsdk.integration.JalvilixGlobals): the video events
// the SDK publishes.
package com.jalvilix.androidsdk.integration;

public class JalvilixGlobals {

    public enum VideoEvent {
        CHROMECAST_CONNECTED,
        CHROMECAST_DISCONNECTED,
        CHROMECAST_ERROR,
        CHROMECAST_DEVICE_SESSION_ESTABLISHED,
        CHROMECAST_CUSTOM_DATA_RECEIVED,
        STREAMINFO_ADPOD_LIST
    }
}
