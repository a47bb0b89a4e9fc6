/*
 * Turns events of one fixed event type into a user-scrub analytics request with the custom
 * USER_SCRUB action. After the common template variables, build marks the scrub as a clip scrub or
 * as an episode-or-movie scrub.
 */
package com.alsania.watcher.video.analytics.builder;

import android.os.Bundle;

import com.torlator.awe.data.entity.asset.Video;
import com.torlator.awe.video.analytics.VideoAnalyticsParameters;
import com.torlator.awe.video.analytics.VideoAnalyticsRequest;
import com.torlator.awe.video.analytics.VideoAnalyticsTemplateBundleMaker;
import com.torlator.awe.video.analytics.builder.VideoAnalyticsRequestBuilder;
import com.torlator.awe.video.events.Event;
import com.alsania.watcher.video.analytics.SNIVideoAnalyticsAction;

public class VideoUserScrubAnalyticsBuilder implements VideoAnalyticsRequestBuilder {

    private final VideoAnalyticsTemplateBundleMaker mTemplateMaker;

    public VideoUserScrubAnalyticsBuilder(VideoAnalyticsTemplateBundleMaker templateMaker) {
        mTemplateMaker = templateMaker;
    }

    @Override
    public boolean canBuild(Video video, Event event) {
        // Only the event type is compared; the video is not consulted.
        return 1412968774 == event.getEventType();
    }

    @Override
    public VideoAnalyticsRequest build(VideoAnalyticsParameters params) {
        Bundle vars = mTemplateMaker.make(params);

        Video video = params.getVideo();
        // The clip test comes first, so a video that reports both is flagged as a clip; a video
        // that is neither a clip nor an episode or movie gets no scrub flag at all.
        if (video.isClip()) {
            vars.putBoolean("AWEAnalyticsVideoVODClipScrub", true);
        } else if (video.isEpisodeOrMovie()) {
            vars.putBoolean("AWEAnalyticsVideoVODScrub", true);
        }

        return new VideoAnalyticsRequest(SNIVideoAnalyticsAction.USER_SCRUB, vars);
    }

}
