/*
 * Contract for looking up now-playing info for a video asset id and delivering the outcome to the
 * given listener.
 */
package com.torlator.aweref.cast.nowplaying;

import android.content.Context;

public interface NowPlayingInfoRetriever {
    public void retrieveInfo(Context context,
                             NowPlayingInfoReadyListener nowPlayingInfoReadyListener,
                             String videoAssetId);
}
