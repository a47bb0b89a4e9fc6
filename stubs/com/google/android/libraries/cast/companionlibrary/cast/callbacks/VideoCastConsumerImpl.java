// Stand-in for the Cast Companion Library
// (com.google.android.libraries.cast.companionlibrary.cast.callbacks.VideoCastConsumerImpl): the VideoCastManager
// callbacks, each doing nothing until a consumer overrides it.
package com.google.android.libraries.cast.companionlibrary.cast.callbacks;

import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.common.ConnectionResult;

public class VideoCastConsumerImpl {

    public void onApplicationConnected(ApplicationMetadata appMetadata, String sessionId, boolean wasLaunched) { }

    public void onApplicationConnectionFailed(int errorCode) { }

    public void onApplicationDisconnected(int errorCode) { }

    public void onRemoteMediaPlayerStatusUpdated() { }

    public void onDataMessageSendFailed(int errorCode) { }

    public void onDataMessageReceived(String message) { }

    public void onDisconnected() { }

    public void onConnectionFailed(ConnectionResult result) { }

    public void onCastAvailabilityChanged(boolean castPresent) { }
}
