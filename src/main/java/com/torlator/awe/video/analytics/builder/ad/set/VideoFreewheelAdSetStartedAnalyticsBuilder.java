/*
 * Turns an ad-set-started event carrying a SlotEvent into an ADSET_START analytics request.
 * canBuild checks the type code and payload class, and build relies on that check to cast the
 * event and read its SlotEvent. The slot's custom id fills both ad set keys of the template
 * bundle. A start flag is then added under the clip or non-clip key, the same keys the single-ad
 * start builder writes.
 */
package com.torlator.awe.video.analytics.builder.ad.set;

import android.os.Bundle;

import com.torlator.awe.analytics.VideoAnalyticsAction;
import com.torlator.awe.data.entity.asset.Video;
import com.torlator.awe.freewheel.SlotEvent;
import com.torlator.awe.video.analytics.VideoAnalyticsParameters;
import com.torlator.awe.video.analytics.VideoAnalyticsRequest;
import com.torlator.awe.video.analytics.VideoAnalyticsTemplateBundleMaker;
import com.torlator.awe.video.analytics.builder.VideoAnalyticsRequestBuilder;
import com.torlator.awe.video.events.Event;
import com.torlator.awe.video.events.ads.set.AdSetStartedEvent;

/**
 * VideoFreewheelAdSetStartedAnalyticsBuilder is responsible for building the analytics data for
 * when a freewheel adset has started on playback.
 *
 */
public class VideoFreewheelAdSetStartedAnalyticsBuilder implements VideoAnalyticsRequestBuilder {

    /** Used to construct the template bundle */
    private final VideoAnalyticsTemplateBundleMaker mTemplateMaker;

    /**
     * Constructor
     *
     * @param templateMaker VideoAnalyticsTemplateBundleMaker
     */
    public VideoFreewheelAdSetStartedAnalyticsBuilder(VideoAnalyticsTemplateBundleMaker templateMaker) {
        mTemplateMaker = templateMaker;
    }

    @Override
    public boolean canBuild(Video video, Event event) {
        // Because && short-circuits, the AdSetStartedEvent cast runs only when the type code
        // matches.
        return 1417655734 == event.getEventType() &&
                ((AdSetStartedEvent) event).payloadIs(SlotEvent.class);
    }

    @Override
    public VideoAnalyticsRequest build(VideoAnalyticsParameters params) {
        // The template comes first, so the ad set keys written afterwards replace any template
        // entry with the same name.
        Bundle bundle = mTemplateMaker.make(params);

        AdSetStartedEvent event = (AdSetStartedEvent) params.getEvent();
        SlotEvent slotEvent = event.getPayload(SlotEvent.class);

        // The ad set id and the ad set custom id are both taken from getCustomId, so they always
        // hold the same string.
        bundle.putString("VAR_VIDEO_ADSET_ID", slotEvent.getCustomId());
        bundle.putString("VAR_VIDEO_ADSET_CUSTOM_ID", slotEvent.getCustomId());

        // categorize ad as AdStart
        Video video = params.getVideo();
        // Exactly one start flag is written, and the clip test decides which key it uses.
        if (video.isClip()) {
            bundle.putBoolean("AWEAnalyticsVideoVODClipAdStart", true);
        } else {
            bundle.putBoolean("AWEAnalyticsVideoVODAdStart", true);
        }

        return new VideoAnalyticsRequest(VideoAnalyticsAction.ADSET_START, bundle);
    }
}
