/*
 * Builds a RESUME request for any video on events of type 1402936604. The template bundle gets one
 * flag picked by video kind before being sent under the RESUME action.
 */
package com.torlator.awe.video.analytics.builder;

import android.os.Bundle;

import com.torlator.awe.analytics.VideoAnalyticsAction;
import com.torlator.awe.data.entity.asset.Video;
import com.torlator.awe.video.analytics.VideoAnalyticsParameters;
import com.torlator.awe.video.analytics.VideoAnalyticsRequest;
import com.torlator.awe.video.analytics.VideoAnalyticsTemplateBundleMaker;
import com.torlator.awe.video.events.Event;

public class VideoResumeAnalyticsBuilder implements VideoAnalyticsRequestBuilder {

    private final VideoAnalyticsTemplateBundleMaker mTemplateMaker;
    public VideoResumeAnalyticsBuilder(VideoAnalyticsTemplateBundleMaker templateMaker) {
        mTemplateMaker = templateMaker;
    }

    @Override
    public boolean canBuild(Video video, Event event) {
        return 1402936604 == event.getEventType();
    }

    @Override
    public VideoAnalyticsRequest build(VideoAnalyticsParameters parameters) {
        Bundle values = mTemplateMaker.make(parameters);
        final Video video = parameters.getVideo();
        // Clips set the clip key and episodes or movies set the non-clip key; any other kind adds
        // nothing beyond the template values. These are the same keys the pause builder sets, so
        // only the RESUME action separates the two requests.
        if (video.isClip()) {
            values.putBoolean("AWEAnalyticsVideoVODClipAdPause", true);
        } else if (video.isEpisodeOrMovie()){
            values.putBoolean("AWEAnalyticsVideoVODPause", true);
        }

        return new VideoAnalyticsRequest(VideoAnalyticsAction.RESUME, values);
    }
}
