/*
 * Callback that receives the remote media's duration and current progress, both as longs.
 */
package com.torlator.aweref.cast.remoteplayer;

public interface RemotePlayerProgressUpdateListener {
    void onRemoteProgressUpdate(long duration, long progress);
}
