/*
 * Turns events of one fixed event type into an internal-resume analytics request. The match is on
 * event type alone. The Bundle comes unchanged from the injected template maker, so this request
 * carries only the common video variables and no action-specific flags.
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

public class VideoInternalResumeAnalyticsBuilder implements VideoAnalyticsRequestBuilder {

    private final VideoAnalyticsTemplateBundleMaker mTemplateMaker;

    public VideoInternalResumeAnalyticsBuilder(VideoAnalyticsTemplateBundleMaker templateMaker) {
        mTemplateMaker = templateMaker;
    }

    @Override
    public boolean canBuild(Video video, Event event) {
        // The video is ignored; only the event type is compared with this constant.
        return 1399675184 == event.getEventType();
    }

    @Override
    public VideoAnalyticsRequest build(VideoAnalyticsParameters params) {
        // mTemplateMaker is not null-checked in the constructor, so a null maker fails here on the
        // first build.
        Bundle vars = mTemplateMaker.make(params);
        return new VideoAnalyticsRequest(SNIVideoAnalyticsAction.INTERNAL_RESUME, vars);
    }

}
