package com.veltavo.videoplayer.common.ads;

import com.veltavo.videoplayer.common.ads.event.AdsEvent;

import io.reactivex.subjects.PublishSubject;

/**
 * A player that interactive ad overlays report their events to.
 */
public interface AdsPlayer {
    PublishSubject<AdsEvent> getInteractiveAdPublisher();
}
