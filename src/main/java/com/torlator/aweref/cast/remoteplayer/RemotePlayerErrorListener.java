package com.torlator.aweref.cast.remoteplayer;

/**
 * Listener alerted to errors of the remote player.
 */
public interface RemotePlayerErrorListener {
    /**
     * Called if an error happens on the remote player.
     * @param error The classification of the error.
     */
    void onRemotePlayerError(RemotePlayerError error);
}
