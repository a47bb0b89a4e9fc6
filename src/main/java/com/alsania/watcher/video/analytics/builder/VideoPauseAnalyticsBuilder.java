/*
 * Turns events of one fixed event type into a PAUSE analytics request. The template maker supplies
 * the common variables, and build adds one pause flag chosen by whether the video is a clip.
 */
package com.alsania.watcher.video.analytics.builder;

import android.os.Bundle;

import com.torlator.awe.analytics.VideoAnalyticsAction;
import com.torlator.awe.data.entity.asset.Video;
import com.torlator.awe.video.analytics.VideoAnalyticsParameters;
import com.torlator.awe.video.analytics.VideoAnalyticsRequest;
import com.torlator.awe.video.analytics.VideoAnalyticsTemplateBundleMaker;
import com.torlator.awe.video.analytics.builder.VideoAnalyticsRequestBuilder;
import com.torlator.awe.video.events.Event;

public class VideoPauseAnalyticsBuilder implements VideoAnalyticsRequestBuilder {

    private final VideoAnalyticsTemplateBundleMaker mTemplateMaker;

    public VideoPauseAnalyticsBuilder(VideoAnalyticsTemplateBundleMaker templateMaker) {
        mTemplateMaker = templateMaker;
    }

    @Override
    public boolean canBuild(Video video, Event event) {
        // Only the event type decides; the video argument is not read.
        return 1399676187 == event.getEventType();
    }

    @Override
    public VideoAnalyticsRequest build(VideoAnalyticsParameters params) {
        Bundle vars = mTemplateMaker.make(params);

        Video video = params.getVideo();
        // Clips get the clip flag and every other video gets the non-clip flag, so exactly one of
        // the two keys is set to true.
        if (video.isClip()) {
            vars.putBoolean("AWEAnalyticsVideoVODClipAdPause", true);
        } else {
            vars.putBoolean("AWEAnalyticsVideoVODPause", true);
        }

        return new VideoAnalyticsRequest(VideoAnalyticsAction.PAUSE, vars);
    }

}
