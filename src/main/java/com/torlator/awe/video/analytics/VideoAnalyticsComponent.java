/*
 * Declares a video analytics component's contract: setters supply its authentication agent, event
 * bus, section and video, and initialize and deinitialize hooks bracket its lifecycle.
 */
package com.torlator.awe.video.analytics;

import com.torlator.awe.auth.authentication.AuthenticationAgent;
import com.torlator.awe.data.entity.asset.Video;
import com.torlator.awe.video.events.EventBus;

public interface VideoAnalyticsComponent {

    void setAuthenticationAgent(AuthenticationAgent agent);

    void setEventBus(EventBus videoEventBus);

    void setAnalyticsSection(String analyticsSection);

    void setVideo(Video video);

    void onInitialize();

    void onDeinitialize();
}
