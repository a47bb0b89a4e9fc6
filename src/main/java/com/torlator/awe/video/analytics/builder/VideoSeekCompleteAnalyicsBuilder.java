/*
 * Builds a SCRUB request for any video on events of type 1399675226. The template bundle gets a
 * scrub flag chosen by the kind of video.
 */
package com.torlator.awe.video.analytics.builder;

import android.os.Bundle;

import com.torlator.awe.analytics.VideoAnalyticsAction;
import com.torlator.awe.data.entity.asset.Video;
import com.torlator.awe.video.analytics.VideoAnalyticsParameters;
import com.torlator.awe.video.analytics.VideoAnalyticsRequest;
import com.torlator.awe.video.analytics.VideoAnalyticsTemplateBundleMaker;
import com.torlator.awe.video.events.Event;

public class VideoSeekCompleteAnalyicsBuilder implements VideoAnalyticsRequestBuilder {

    private final VideoAnalyticsTemplateBundleMaker mTemplateMaker;

    public VideoSeekCompleteAnalyicsBuilder(VideoAnalyticsTemplateBundleMaker templateMaker) {
        mTemplateMaker = templateMaker;
    }

    @Override
    public boolean canBuild(Video video, Event event) {
        return 1399675226 == event.getEventType();
    }

    @Override
    public VideoAnalyticsRequest build(VideoAnalyticsParameters parameters) {
        Bundle values = mTemplateMaker.make(parameters);
        final Video video = parameters.getVideo();
        // Clip versus episode or movie picks between the two scrub keys; a video that is neither
        // still yields a SCRUB request carrying only the template values.
        if (video.isClip()) {
            values.putBoolean("AWEAnalyticsVideoVODClipScrub", true);
        } else if (video.isEpisodeOrMovie()){
            values.putBoolean("AWEAnalyticsVideoVODScrub", true);
        }

        return new VideoAnalyticsRequest(VideoAnalyticsAction.SCRUB, values);
    }
}
