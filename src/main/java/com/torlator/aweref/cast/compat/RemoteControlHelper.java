/*
 * Passes the platform client inside a RemoteControlClientCompat to AudioManager for registration
 * and removal. The cast means getActualRemoteControlClientObject must return a
 * RemoteControlClient, or a ClassCastException is thrown.
 */
package com.torlator.aweref.cast.compat;

import android.media.AudioManager;
import android.media.RemoteControlClient;

/**
 * Registers a RemoteControlClientCompat's platform client with the AudioManager.
 */
@SuppressWarnings("deprecation")
public class RemoteControlHelper {

    /**
     * Holds static methods only, so no instance is ever made.
     */
    private RemoteControlHelper() {
    }

    public static void registerRemoteControlClient(AudioManager audioManager,
            RemoteControlClientCompat remoteControlClient) {
        audioManager.registerRemoteControlClient(
                (RemoteControlClient) remoteControlClient.getActualRemoteControlClientObject());
    }

    public static void unregisterRemoteControlClient(AudioManager audioManager,
            RemoteControlClientCompat remoteControlClient) {
        // Pass the same compat object that was registered.
        audioManager.unregisterRemoteControlClient(
                (RemoteControlClient) remoteControlClient.getActualRemoteControlClientObject());
    }
}
