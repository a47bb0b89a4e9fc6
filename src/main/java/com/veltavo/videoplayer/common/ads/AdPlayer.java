package com.veltavo.videoplayer.common.ads;

import com.veltavo.videoplayer.common.ads.event.PauseAdEvent;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * A player that shows a pause ad while paused.
 */
public interface AdPlayer {
    PublishSubject<PauseAdEvent> getPauseAdPublisher();

    Observable<Boolean> isPauseAdOverlayVisible();
}
