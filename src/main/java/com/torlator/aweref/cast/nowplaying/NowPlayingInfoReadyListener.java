/*
 * Callback that receives either a built NowPlayingInfo or an error from a retriever.
 */
package com.torlator.aweref.cast.nowplaying;

public interface NowPlayingInfoReadyListener {
    public void onNowPlayingInfoReady(NowPlayingInfo nowPlayingInfo);
    public void onNowPlayingInfoError(NowPlayingInfoError error);
}
