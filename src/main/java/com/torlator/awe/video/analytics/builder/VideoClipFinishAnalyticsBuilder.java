/*
 * Builds the COMPLETE request for clips when an event of type 1399675229 arrives. The template
 * bundle from the shared maker is extended with the auth flag, the current video timer reading and
 * a clip-end marker.
 */
package com.torlator.awe.video.analytics.builder;

import android.os.Bundle;

import com.torlator.awe.analytics.Analytics;
import com.torlator.awe.analytics.VideoAnalyticsAction;
import com.torlator.awe.data.entity.asset.Video;
import com.torlator.awe.video.analytics.VideoAnalyticsParameters;
import com.torlator.awe.video.analytics.VideoAnalyticsRequest;
import com.torlator.awe.video.analytics.VideoAnalyticsTemplateBundleMaker;
import com.torlator.awe.video.events.Event;

public class VideoClipFinishAnalyticsBuilder implements VideoAnalyticsRequestBuilder {

    private final VideoAnalyticsTemplateBundleMaker mTemplateMaker;

    public VideoClipFinishAnalyticsBuilder(VideoAnalyticsTemplateBundleMaker templateMaker) {
        mTemplateMaker = templateMaker;
    }

    @Override
    public boolean canBuild(Video video, Event event) {
        // Both conditions must hold, so a non-clip video with this event type returns false.
        return 1399675229 == event.getEventType() && video.isClip();
    }

    @Override
    public VideoAnalyticsRequest build(VideoAnalyticsParameters parameters) {
        // Common fields come from the template; the puts below add to it, and a key already
        // present is overwritten.
        Bundle values = mTemplateMaker.make(parameters);
        values.putBoolean("AWEAnalyticsRequiresAuth",
                parameters.getVideo().getAuthInfo().requiresAuth());
        values.putString("AWEAnalyticsVideoVODClip",
                Analytics.readVideoTimer());
        values.putBoolean("AWEAnalyticsVideoVODClipEnd", true);
        return new VideoAnalyticsRequest(VideoAnalyticsAction.COMPLETE, values);
    }


}
