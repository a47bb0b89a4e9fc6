/*
 * Builds the START request for any video on events of type 1400529894. The template bundle gets
 * the auth flag plus start markers that depend on whether the video is a clip.
 */
package com.torlator.awe.video.analytics.builder;

import android.os.Bundle;

import com.torlator.awe.analytics.VideoAnalyticsAction;
import com.torlator.awe.data.entity.asset.Video;
import com.torlator.awe.video.analytics.VideoAnalyticsParameters;
import com.torlator.awe.video.analytics.VideoAnalyticsRequest;
import com.torlator.awe.video.analytics.VideoAnalyticsTemplateBundleMaker;
import com.torlator.awe.video.events.Event;

public class VideoStartAnalyticsBuilder implements VideoAnalyticsRequestBuilder {

    private final VideoAnalyticsTemplateBundleMaker mTemplateMaker;

    public VideoStartAnalyticsBuilder(VideoAnalyticsTemplateBundleMaker templateMaker) {
        mTemplateMaker = templateMaker;
    }

    @Override
    public boolean canBuild(Video video, Event event) {
        return 1400529894 == event.getEventType();
    }

    @Override
    public VideoAnalyticsRequest build(VideoAnalyticsParameters parameters) {
        Bundle values = mTemplateMaker.make(parameters);
        final Video video = parameters.getVideo();
        values.putBoolean("AWEAnalyticsRequiresAuth",
                video.getAuthInfo().requiresAuth());

        // Clips get only the clip-start key; every non-clip video gets both the start key and the
        // segment-start key, so its first segment is marked as started in the same request.
        if (video.isClip()) {
            values.putBoolean("AWEAnalyticsVideoVODClipStart", true);
        } else {
            values.putBoolean("AWEAnalyticsVideoVODStart", true);
            values.putBoolean("AWEAnalyticsVideoVODSegStart", true);
        }

        return new VideoAnalyticsRequest(VideoAnalyticsAction.START, values);
    }

}
