/*
 * Builds a PAUSE request for any video when the event type is 1400603741, with no check of the
 * video kind. The template bundle gains one flag, chosen by whether the video is a clip.
 */
package com.torlator.awe.video.analytics.builder;

import android.os.Bundle;

import com.torlator.awe.analytics.VideoAnalyticsAction;
import com.torlator.awe.data.entity.asset.Video;
import com.torlator.awe.video.analytics.VideoAnalyticsParameters;
import com.torlator.awe.video.analytics.VideoAnalyticsRequest;
import com.torlator.awe.video.analytics.VideoAnalyticsTemplateBundleMaker;
import com.torlator.awe.video.events.Event;

public class VideoPauseAnalyticsBuilder implements VideoAnalyticsRequestBuilder {

    private final VideoAnalyticsTemplateBundleMaker mTemplateMaker;

    public VideoPauseAnalyticsBuilder(VideoAnalyticsTemplateBundleMaker templateMaker) {
        mTemplateMaker = templateMaker;
    }

    @Override
    public boolean canBuild(Video video, Event event) {
        return 1400603741 == event.getEventType();
    }

    @Override
    public VideoAnalyticsRequest build(VideoAnalyticsParameters parameters) {
        Bundle values = mTemplateMaker.make(parameters);

        final Video video = parameters.getVideo();
        // Clips get the clip pause key; every other video, including kinds that are neither clip
        // nor episode or movie, gets the plain pause key.
        if (video.isClip()) {
            values.putBoolean("AWEAnalyticsVideoVODClipAdPause", true);
        } else {
            values.putBoolean("AWEAnalyticsVideoVODPause", true);
        }
        return new VideoAnalyticsRequest(VideoAnalyticsAction.PAUSE, values);
    }
}
