/*
 * Turns events of one fixed event type into a RESUME analytics request. It is built the same way
 * as the pause request: template variables from the injected maker, plus one boolean flag picked
 * by whether the video is a clip.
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

public class VideoResumeAnalyticsBuilder implements VideoAnalyticsRequestBuilder {

    private final VideoAnalyticsTemplateBundleMaker mTemplateMaker;

    public VideoResumeAnalyticsBuilder(VideoAnalyticsTemplateBundleMaker templateMaker) {
        mTemplateMaker = templateMaker;
    }

    @Override
    public boolean canBuild(Video video, Event event) {
        // The video argument is unused; a match depends only on this event-type constant.
        return 1399676186 == event.getEventType();
    }

    @Override
    public VideoAnalyticsRequest build(VideoAnalyticsParameters params) {
        Bundle vars = mTemplateMaker.make(params);

        Video video = params.getVideo();
        // Exactly one of the two flag keys is set: the clip key for clips, the other key for all
        // remaining videos.
        if (video.isClip()) {
            vars.putBoolean("AWEAnalyticsVideoVODClipAdPause", true);
        } else {
            vars.putBoolean("AWEAnalyticsVideoVODPause", true);
        }

        // The flag keys are the same ones the pause builder writes, so these requests are told
        // apart by their action value.
        return new VideoAnalyticsRequest(VideoAnalyticsAction.RESUME, vars);
    }

}
