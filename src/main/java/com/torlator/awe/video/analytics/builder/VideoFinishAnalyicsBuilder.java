/*
 * Builds the COMPLETE request for a non-clip video that has played to its end. canBuild accepts
 * only events of type 1399674689 on non-clip videos, casts them to VideoProgressEvent and applies
 * the percentage rule in the overridable isComplete. build adds the auth flag, an end marker and
 * the segment timer reading to the template bundle.
 */
package com.torlator.awe.video.analytics.builder;

import android.os.Bundle;

import com.torlator.awe.analytics.Analytics;
import com.torlator.awe.analytics.VideoAnalyticsAction;
import com.torlator.awe.data.entity.asset.Video;
import com.torlator.awe.data.entity.info.AuthInfo;
import com.torlator.awe.video.analytics.VideoAnalyticsParameters;
import com.torlator.awe.video.analytics.VideoAnalyticsRequest;
import com.torlator.awe.video.analytics.VideoAnalyticsTemplateBundleMaker;
import com.torlator.awe.video.events.Event;
import com.torlator.awe.video.events.video.VideoProgressEvent;
import com.torlator.log.Logger;

public class VideoFinishAnalyicsBuilder implements VideoAnalyticsRequestBuilder {

    private static final Logger LOGGER = new Logger(VideoFinishAnalyicsBuilder.class);

    private final VideoAnalyticsTemplateBundleMaker mTemplateMaker;

    public VideoFinishAnalyicsBuilder(VideoAnalyticsTemplateBundleMaker templateMaker) {
        mTemplateMaker = templateMaker;
    }

    @Override
    public boolean canBuild(Video video, Event event) {
        boolean can = false;

        if (1399674689 == event.getEventType() && !video.isClip()) {
            // Any event of this type that is not a VideoProgressEvent makes this cast throw
            // ClassCastException.
            final VideoProgressEvent progressEvent = (VideoProgressEvent) event;
            if (isComplete(progressEvent)) {
                can = true;
                LOGGER.vFormat("[canBuild] Complete!!! position=%s, duration=%s",
                        progressEvent.getPosition(), progressEvent.getDuration());
            }
        }
        return can;
    }

    protected boolean isComplete(VideoProgressEvent progressEvent) {
        // Completion means at least 98 percent: position 9800 of duration 10000 gives 98.0 and
        // passes, while 9790 gives 97.9 and fails. A zero duration gives Infinity, which passes,
        // for a positive position, and NaN, which fails, for position zero.
        return 100.0f * progressEvent.getPosition() / (float) progressEvent.getDuration() >= 98.0f;
    }

    @Override
    public VideoAnalyticsRequest build(VideoAnalyticsParameters parameters) {
        final Bundle values = mTemplateMaker.make(parameters);

        final Video video = parameters.getVideo();
        final AuthInfo authInfo = video.getAuthInfo();
        final VideoProgressEvent progressEvent = (VideoProgressEvent) parameters.getEvent();

        values.putBoolean("AWEAnalyticsRequiresAuth", authInfo.requiresAuth());
        values.putBoolean("AWEAnalyticsVideoVODEnd", true);
        values.putString("AWEAnalyticsVideoVOD", Analytics.readSegmentTimer());

        return new VideoAnalyticsRequest(VideoAnalyticsAction.COMPLETE, values);
    }
}
