package com.veltavo.videoplayer.common.core;

import com.veltavo.videoplayer.common.plugin.ads.AdEvent;

import io.reactivex.Observable;

/**
 * A player as its overlays see it: its state, fullscreen mode and ad events.
 */
public interface Playable {
    Observable<PlayerState> getPlayerStateObservable();

    Observable<FullscreenMode> getFullscreenModeObservable();

    Observable<AdEvent> getAdEventObservable();
}
