/*
 * Callback that is notified with the new RemotePlaybackStatus when the remote media status
 * changes.
 */
package com.torlator.aweref.cast.remoteplayer;

public interface RemotePlayerStatusListener {
    void onRemoteMediaStatusChanged(RemotePlaybackStatus status);
}
