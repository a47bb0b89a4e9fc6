/*
 * Contract for turning a video and a playback event into an analytics request: callers check
 * canBuild first, then pass matching parameters to build.
 */
package com.torlator.awe.video.analytics.builder;

import com.torlator.awe.data.entity.asset.Video;
import com.torlator.awe.video.analytics.VideoAnalyticsParameters;
import com.torlator.awe.video.analytics.VideoAnalyticsRequest;
import com.torlator.awe.video.events.Event;

public interface VideoAnalyticsRequestBuilder {

    boolean canBuild(Video video, Event event);

    VideoAnalyticsRequest build(VideoAnalyticsParameters parameters);

}
