/*
 * Turns an ad-set-completed event carrying a SlotEvent into an ADSET_COMPLETE analytics request.
 * canBuild gates on the type code and payload class, and build casts and reads the payload on the
 * strength of that gate. The slot's custom id fills both ad set keys of the template bundle. The
 * shared ad timer is read through Analytics.readAdTimer and stored with an end flag under the same
 * clip or non-clip keys that the single-ad completion builder uses.
 */
package com.torlator.awe.video.analytics.builder.ad.set;

import android.os.Bundle;

import com.torlator.awe.analytics.Analytics;
import com.torlator.awe.analytics.VideoAnalyticsAction;
import com.torlator.awe.data.entity.asset.Video;
import com.torlator.awe.freewheel.SlotEvent;
import com.torlator.awe.video.analytics.VideoAnalyticsParameters;
import com.torlator.awe.video.analytics.VideoAnalyticsRequest;
import com.torlator.awe.video.analytics.VideoAnalyticsTemplateBundleMaker;
import com.torlator.awe.video.analytics.builder.VideoAnalyticsRequestBuilder;
import com.torlator.awe.video.events.Event;
import com.torlator.awe.video.events.ads.set.AdSetCompletedEvent;

/**
 * VideoFreewheelAdSetCompletedAnalyticsBuilder is responsible for building the analytics data for
 * when a freewheel adset is completed on playback.
 *
 */
public class VideoFreewheelAdSetCompletedAnalyticsBuilder implements VideoAnalyticsRequestBuilder {

    /** Used to construct the template bundle */
    private final VideoAnalyticsTemplateBundleMaker mTemplateMaker;

    /**
     * Constructor
     *
     * @param templateMaker VideoAnalyticsTemplateBundleMaker
     */
    public VideoFreewheelAdSetCompletedAnalyticsBuilder(VideoAnalyticsTemplateBundleMaker templateMaker) {
        mTemplateMaker = templateMaker;
    }

    @Override
    public boolean canBuild(Video video, Event event) {
        // The && short-circuit keeps the AdSetCompletedEvent cast from running on events with
        // other type codes.
        return 1417656335 == event.getEventType() &&
                ((AdSetCompletedEvent) event).payloadIs(SlotEvent.class);
    }

    @Override
    public VideoAnalyticsRequest build(VideoAnalyticsParameters params) {
        Bundle bundle = mTemplateMaker.make(params);

        AdSetCompletedEvent event = (AdSetCompletedEvent) params.getEvent();
        SlotEvent slotEvent = event.getPayload(SlotEvent.class);

        // Both ad set keys receive the same value, since each one is filled from getCustomId.
        bundle.putString("VAR_VIDEO_ADSET_ID", slotEvent.getCustomId());
        bundle.putString("VAR_VIDEO_ADSET_CUSTOM_ID", slotEvent.getCustomId());

        // read ad timer and write vars on completion
        Video video = params.getVideo();
        // The clip branch writes the timer and end flag under clip keys, and the other branch uses
        // the non-clip pair.
        if (video.isClip()) {
            // The timer is read once per build, only in the branch that runs.
            bundle.putString("AWEAnalyticsVideoVODClipad", Analytics.readAdTimer());
            bundle.putBoolean("AWEAnalyticsVideoVODClipAdEnd", true);
        } else {
            bundle.putString("AWEAnalyticsVideoVODDd", Analytics.readAdTimer());
            bundle.putBoolean("AWEAnalyticsVideoVODAdEnd", true);
        }

        return new VideoAnalyticsRequest(VideoAnalyticsAction.ADSET_COMPLETE, bundle);
    }
}
