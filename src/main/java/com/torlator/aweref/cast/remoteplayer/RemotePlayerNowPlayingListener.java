package com.torlator.aweref.cast.remoteplayer;

import com.torlator.aweref.cast.nowplaying.NowPlayingInfo;
import com.google.common.base.Optional;

/**
 * Interface implemented by a listener for detecting changes in now playing information
 */
public interface RemotePlayerNowPlayingListener {
    /**
     * @param info Now playing information.  Absent if not present.
     */
    void onNowPlayingUpdated(Optional<NowPlayingInfo> info);
}
