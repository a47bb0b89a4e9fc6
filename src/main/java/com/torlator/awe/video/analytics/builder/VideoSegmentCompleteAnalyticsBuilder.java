/*
 * Builds a SEGMENT_COMPLETE request for any video on events of type 1424384368. The template
 * bundle gains a segment-end marker and the current segment timer reading; unlike the finish and
 * progress builders, it adds no auth flag and never checks the video kind.
 */
package com.torlator.awe.video.analytics.builder;

import android.os.Bundle;

import com.torlator.awe.analytics.Analytics;
import com.torlator.awe.analytics.VideoAnalyticsAction;
import com.torlator.awe.data.entity.asset.Video;
import com.torlator.awe.video.analytics.VideoAnalyticsParameters;
import com.torlator.awe.video.analytics.VideoAnalyticsRequest;
import com.torlator.awe.video.analytics.VideoAnalyticsTemplateBundleMaker;
import com.torlator.awe.video.events.Event;

public class VideoSegmentCompleteAnalyticsBuilder implements VideoAnalyticsRequestBuilder {

    private final VideoAnalyticsTemplateBundleMaker mTemplateMaker;

    public VideoSegmentCompleteAnalyticsBuilder(VideoAnalyticsTemplateBundleMaker templateMaker) {
        mTemplateMaker = templateMaker;
    }

    @Override
    public boolean canBuild(Video video, Event event) {
        return 1424384368 == event.getEventType();
    }

    @Override
    public VideoAnalyticsRequest build(VideoAnalyticsParameters parameters) {
        Bundle values = mTemplateMaker.make(parameters);
        values.putBoolean("AWEAnalyticsVideoVODSegend", true);
        // The timer is read when build runs, not when the event was raised, so calling build later
        // changes the recorded value.
        values.putString("AWEAnalyticsVideoVOD", Analytics.readSegmentTimer());

        return new VideoAnalyticsRequest(VideoAnalyticsAction.SEGMENT_COMPLETE, values);
    }
}
