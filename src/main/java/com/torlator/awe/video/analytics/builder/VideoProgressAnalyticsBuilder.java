/*
 * Builds a PROGRESS request for every event of type 1399674689, regardless of video kind or how
 * far playback has gone. The template bundle is extended with the auth flag, the segment timer
 * reading and the event's playback position. The finish builder also matches this event type once
 * a non-clip video reaches 98 percent, so one event can satisfy both canBuild checks.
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

public class VideoProgressAnalyticsBuilder implements VideoAnalyticsRequestBuilder {

    private final VideoAnalyticsTemplateBundleMaker mTemplateMaker;

    public VideoProgressAnalyticsBuilder(VideoAnalyticsTemplateBundleMaker templateMaker) {
        mTemplateMaker = templateMaker;
    }

    @Override
    public boolean canBuild(Video video, Event event) {
        return 1399674689 == event.getEventType();
    }

    @Override
    public VideoAnalyticsRequest build(VideoAnalyticsParameters parameters) {
        Bundle values = mTemplateMaker.make(parameters);

        final Video video = parameters.getVideo();
        final AuthInfo authInfo = video.getAuthInfo();
        // build requires the parameters' event to be a VideoProgressEvent; any other class throws
        // ClassCastException here.
        final VideoProgressEvent progressEvent = (VideoProgressEvent) parameters.getEvent();
        values.putBoolean("AWEAnalyticsRequiresAuth", authInfo.requiresAuth());
        values.putString("AWEAnalyticsVideoVOD",
                Analytics.readSegmentTimer());
        values.putLong("AWEAnalyticsVideoProgress",
                progressEvent.getPosition());

        return new VideoAnalyticsRequest(VideoAnalyticsAction.PROGRESS, values);
    }

}
