/*
 * Turns an ad-click event whose payload is an AdEvent into an AD_CLICK analytics request. canBuild
 * checks the event type and the payload class, and build relies on that check having passed,
 * because it casts the event and reads the payload without checking again. The bundle starts as
 * the template maker's output for the parameters. The ad id, the ad set custom id and one
 * display-ad flag are then added, with the flag chosen by whether the video is a clip.
 */
package com.torlator.awe.video.analytics.builder.ad.indie;

import android.os.Bundle;

import com.torlator.awe.analytics.VideoAnalyticsAction;
import com.torlator.awe.data.entity.asset.Video;
import com.torlator.awe.freewheel.AdEvent;
import com.torlator.awe.video.analytics.VideoAnalyticsParameters;
import com.torlator.awe.video.analytics.VideoAnalyticsRequest;
import com.torlator.awe.video.analytics.VideoAnalyticsTemplateBundleMaker;
import com.torlator.awe.video.analytics.builder.VideoAnalyticsRequestBuilder;
import com.torlator.awe.video.events.Event;
import com.torlator.awe.video.events.ads.indie.AdClickedEvent;

/**
 * VideoFreewheelAdClickedAnalyticsBuilder is responsible for building analytics requests when
 * a freewheel ad is clicked.
 *
 */
public class VideoFreewheelAdClickedAnalyticsBuilder implements VideoAnalyticsRequestBuilder {

    /** Used to construct the template bundle */
    private final VideoAnalyticsTemplateBundleMaker mTemplateMaker;

    /**
     * Constructor
     *
     * @param templateMaker VideoAnalyticsTemplateBundleMaker
     */
    public VideoFreewheelAdClickedAnalyticsBuilder(VideoAnalyticsTemplateBundleMaker templateMaker) {
        mTemplateMaker = templateMaker;
    }

    @Override
    public boolean canBuild(Video video, Event event) {
        // The cast on the second operand only runs once the type code matches, because &&
        // short-circuits, so events of other types are rejected without being cast.
        return 1417654524 == event.getEventType() &&
                ((AdClickedEvent) event).payloadIs(AdEvent.class);
    }

    @Override
    public VideoAnalyticsRequest build(VideoAnalyticsParameters params) {
        // The template is built first, so the ad keys written below replace any template value
        // stored under the same key.
        Bundle bundle = mTemplateMaker.make(params);

        AdClickedEvent event = (AdClickedEvent) params.getEvent();
        AdEvent adEvent = event.getPayload(AdEvent.class);

        // Appending "" turns the ad id into its string form, so an id of 42 is stored as "42".
        bundle.putString("VAR_VIDEO_AD_ID", adEvent.getAdId() + "");
        bundle.putString("VAR_VIDEO_ADSET_CUSTOM_ID", adEvent.getCustomId());

        // categorize this ad as VOD Display ad
        Video video = params.getVideo();
        // Exactly one of the two flags is written, so a clip gets the clip display-ad key and any
        // other video gets the plain one.
        if (video.isClip()) {
            bundle.putBoolean("AWEAnalyticsVideoVODClipDisplayAd", true);
        } else {
            bundle.putBoolean("AWEAnalyticsVideoVODDisplayad", true);
        }

        return new VideoAnalyticsRequest(VideoAnalyticsAction.AD_CLICK, bundle);
    }
}
