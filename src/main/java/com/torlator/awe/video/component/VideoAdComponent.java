/*
 * Ad component contract: set the video asset, request ads by ad set type, optionally at a global
 * position, and pause or resume the current ad.
 */
package com.torlator.awe.video.component;

import com.torlator.awe.data.entity.asset.Video;
import com.torlator.awe.video.events.ads.set.AdSetType;

public interface VideoAdComponent extends UiComponent {
    void setVideoAsset(Video video);

    void requestAd(AdSetType adSetType);

    void requestAd(AdSetType adSetType, int globalPosition);

    void pauseCurrentAd();

    void resumeCurrentAd();
}
