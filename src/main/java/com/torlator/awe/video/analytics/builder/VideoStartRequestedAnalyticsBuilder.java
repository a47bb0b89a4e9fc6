/*
 * Builds the OPEN request for any video on events of type 1399675199, adding the video's title and
 * total duration to the template bundle. It is the only builder in this package that records title
 * and duration, and it sets no auth flag.
 */
package com.torlator.awe.video.analytics.builder;

import android.os.Bundle;

import com.torlator.awe.analytics.VideoAnalyticsAction;
import com.torlator.awe.data.entity.asset.Video;
import com.torlator.awe.video.analytics.VideoAnalyticsParameters;
import com.torlator.awe.video.analytics.VideoAnalyticsRequest;
import com.torlator.awe.video.analytics.VideoAnalyticsTemplateBundleMaker;
import com.torlator.awe.video.events.Event;

public class VideoStartRequestedAnalyticsBuilder implements VideoAnalyticsRequestBuilder {

    private final VideoAnalyticsTemplateBundleMaker mTemplateMaker;

    public VideoStartRequestedAnalyticsBuilder(VideoAnalyticsTemplateBundleMaker templateMaker) {
        mTemplateMaker = templateMaker;
    }

    @Override
    public boolean canBuild(Video video, Event event) {
        return 1399675199 == event.getEventType();
    }

    @Override
    public VideoAnalyticsRequest build(VideoAnalyticsParameters parameters) {
        Bundle values = mTemplateMaker.make(parameters);

        final Video video = parameters.getVideo();
        // The title comes through getGeneralInfo, so a null general info throws
        // NullPointerException before any request is created.
        values.putString("AWEAnalyticsVideoTitle",
                video.getGeneralInfo().getTitle());
        values.putLong("AWEAnalyticsVideoDuration", video.getTotalDuration());

        return new VideoAnalyticsRequest(VideoAnalyticsAction.OPEN, values);
    }

}
