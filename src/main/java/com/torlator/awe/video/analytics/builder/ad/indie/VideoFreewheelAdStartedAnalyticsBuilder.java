/*
 * Turns an ad-started event carrying an IAdInstance into an AD_START analytics request. canBuild
 * checks the type code and payload class first, and build assumes both hold when it casts the
 * event and extracts the payload. The template bundle receives the ad id, the custom id of the
 * ad's slot, and an ad-start flag whose key depends on whether the video is a clip.
 */
package com.torlator.awe.video.analytics.builder.ad.indie;

import android.os.Bundle;

import com.torlator.awe.analytics.VideoAnalyticsAction;
import com.torlator.awe.data.entity.asset.Video;
import com.torlator.awe.video.analytics.VideoAnalyticsParameters;
import com.torlator.awe.video.analytics.VideoAnalyticsRequest;
import com.torlator.awe.video.analytics.VideoAnalyticsTemplateBundleMaker;
import com.torlator.awe.video.analytics.builder.VideoAnalyticsRequestBuilder;
import com.torlator.awe.video.events.Event;
import com.torlator.awe.video.events.ads.indie.AdStartedEvent;

import tv.freewheel.ad.interfaces.IAdInstance;

/**
 * VideoFreewheelAdStartedAnalyticsBuilder is responsible for building the analytics data for
 * when a freewheel ad has started on playback.
 *
 */
public class VideoFreewheelAdStartedAnalyticsBuilder implements VideoAnalyticsRequestBuilder {

    /** Used to construct the template bundle */
    private final VideoAnalyticsTemplateBundleMaker mTemplateMaker;

    /**
     * Constructor
     *
     * @param templateMaker VideoAnalyticsTemplateBundleMaker
     */
    public VideoFreewheelAdStartedAnalyticsBuilder(VideoAnalyticsTemplateBundleMaker templateMaker) {
        mTemplateMaker = templateMaker;
    }

    @Override
    public boolean canBuild(Video video, Event event) {
        // The cast to AdStartedEvent is evaluated only after the type code matches, because &&
        // short-circuits.
        return 1420737302 == event.getEventType() &&
                ((AdStartedEvent) event).payloadIs(IAdInstance.class);
    }

    @Override
    public VideoAnalyticsRequest build(VideoAnalyticsParameters params) {
        // The template is created before the ad keys are added, so those keys win over any
        // template entry with the same name.
        Bundle bundle = mTemplateMaker.make(params);

        AdStartedEvent event = (AdStartedEvent) params.getEvent();
        IAdInstance adInstance = event.getPayload(IAdInstance.class);

        // Concatenating with "" converts the id to text, so an id of 15 is stored as "15".
        bundle.putString("VAR_VIDEO_AD_ID", adInstance.getAdId() + "");
        // The custom id is read from the slot holding the ad.
        bundle.putString("VAR_VIDEO_ADSET_CUSTOM_ID",
                adInstance.getSlot().getCustomId());

        // categorize ad as AdStart
        Video video = params.getVideo();
        // Only one start flag is set: the clip key for clips, and the plain key for everything
        // else.
        if (video.isClip()) {
            bundle.putBoolean("AWEAnalyticsVideoVODClipAdStart", true);
        } else {
            bundle.putBoolean("AWEAnalyticsVideoVODAdStart", true);
        }

        return new VideoAnalyticsRequest(VideoAnalyticsAction.AD_START, bundle);
    }
}
