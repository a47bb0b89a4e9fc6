/*
 * Posts action-type Omniture events to Adobe Mobile analytics and Audience Manager. canPost
 * accepts an event only when the helper classes its type as an action. post adds video markers to
 * start and complete events and converts the context map through the helper. It then tracks the
 * action under the tag creator's name and sends the same data to Audience Manager, whose callback
 * only logs the reply.
 */
package com.alsania.watcher.analytics;

import com.adobe.mobile.AudienceManager;
import com.torlator.awe.analytics.Analytics;
import com.torlator.log.Logger;

import java.util.Map;

public class ScrippsActionEventPoster implements OmnitureEventPoster {
    private static final Logger LOGGER = new Logger(ScrippsActionEventPoster.class);

    private final OmnitureEventHelper mEventHelper;
    private final OmnitureTagCreator mTagCreator;

    public ScrippsActionEventPoster(OmnitureEventHelper eventHelper, OmnitureTagCreator tagCreator) {
        mEventHelper = eventHelper;
        mTagCreator = tagCreator;
    }

    @Override
    public boolean canPost(OmnitureEvent event) {
        return mEventHelper.isEventAnAction(event.getEventType());
    }

    @Override
    public void post(OmnitureEvent event) {
        LOGGER.vFormat("Post Omniture Event: %s", event);

        // The markers are added before toFinalContextData so they are part of the data both
        // services receive.
        if (Analytics.VOD_EPISODE_COMPLETE.equals(event.getEventType()) ||
                Analytics.VOD_CLIP_COMPLETE.equals(event.getEventType())) {

            event.addContextValue("a.contentType", "video");

        } else if (Analytics.VOD_EPISODE_START.equals(event.getEventType()) ||
                Analytics.VOD_CLIP_START.equals(event.getEventType())) {

            event.addContextValue("tve.videovodstart", "true");

        }

        Map<String, Object> contextData = mEventHelper.toFinalContextData(event.getContextMap());
        // This is written fully qualified because the imported Analytics name already refers to
        // the other library's constants class.
        com.adobe.mobile.Analytics.trackAction(mTagCreator.create(event), contextData);

        AudienceManager.signalWithData(contextData, new AudienceManager.AudienceManagerCallback<Map<String, Object>>() {
            @Override
            public void call(Map<String, Object> map) {
                LOGGER.vFormat("[call]: MAP: %s", map);
            }
        });
    }
}
