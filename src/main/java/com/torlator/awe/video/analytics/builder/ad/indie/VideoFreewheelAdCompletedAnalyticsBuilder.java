/*
 * Turns an ad-completed event carrying an IAdInstance into an AD_COMPLETE analytics request.
 * canBuild matches the type code and payload class, and build depends on that match for its cast
 * and payload read. On top of the template bundle it writes the ad id and the custom id of the
 * slot holding the ad. It then reads the shared ad timer through the static Analytics.readAdTimer
 * and stores that value with an end flag, under clip or non-clip keys.
 */
package com.torlator.awe.video.analytics.builder.ad.indie;

import android.os.Bundle;

import com.torlator.awe.analytics.Analytics;
import com.torlator.awe.analytics.VideoAnalyticsAction;
import com.torlator.awe.data.entity.asset.Video;
import com.torlator.awe.video.analytics.VideoAnalyticsParameters;
import com.torlator.awe.video.analytics.VideoAnalyticsRequest;
import com.torlator.awe.video.analytics.VideoAnalyticsTemplateBundleMaker;
import com.torlator.awe.video.analytics.builder.VideoAnalyticsRequestBuilder;
import com.torlator.awe.video.events.Event;
import com.torlator.awe.video.events.ads.indie.AdCompletedEvent;

import tv.freewheel.ad.interfaces.IAdInstance;

/**
 * VideoFreewheelAdCompletedAnalyticsBuilder is responsible for building analytics requests when a freewheel
 * ad is completed.
 *
 */
public class VideoFreewheelAdCompletedAnalyticsBuilder implements VideoAnalyticsRequestBuilder {

    /** Used to construct the template bundle */
    private final VideoAnalyticsTemplateBundleMaker mTemplateMaker;

    /**
     * Constructor
     *
     * @param templateMaker VideoAnalyticsTemplateBundleMaker
     */
    public VideoFreewheelAdCompletedAnalyticsBuilder(VideoAnalyticsTemplateBundleMaker templateMaker) {
        mTemplateMaker = templateMaker;
    }

    @Override
    public boolean canBuild(Video video, Event event) {
        // && short-circuits, so the AdCompletedEvent cast is reached only for events with this
        // type code.
        return 1399674892 == event.getEventType() &&
                ((AdCompletedEvent) event).payloadIs(IAdInstance.class);
    }

    @Override
    public VideoAnalyticsRequest build(VideoAnalyticsParameters params) {
        Bundle bundle = mTemplateMaker.make(params);

        AdCompletedEvent event = (AdCompletedEvent) params.getEvent();
        IAdInstance adInstance = event.getPayload(IAdInstance.class);

        // String concatenation stores the numeric id as text, so an id of 7 becomes "7".
        bundle.putString("VAR_VIDEO_AD_ID", adInstance.getAdId() + "");
        // The custom id comes from the slot that contains the ad, not from the ad instance itself.
        bundle.putString("VAR_VIDEO_ADSET_CUSTOM_ID",
                adInstance.getSlot().getCustomId());

        // read ad timer and write data vars on completion
        Video video = params.getVideo();
        // The timer reading and the end flag always go under the same family of keys: both clip
        // keys or both non-clip keys.
        if (video.isClip()) {
            // readAdTimer is called once, in whichever branch runs.
            bundle.putString("AWEAnalyticsVideoVODClipad", Analytics.readAdTimer());
            bundle.putBoolean("AWEAnalyticsVideoVODClipAdEnd", true);
        } else {
            bundle.putString("AWEAnalyticsVideoVODDd", Analytics.readAdTimer());
            bundle.putBoolean("AWEAnalyticsVideoVODAdEnd", true);
        }

        return new VideoAnalyticsRequest(VideoAnalyticsAction.AD_COMPLETE, bundle);
    }
}
