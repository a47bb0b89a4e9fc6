/*
 * Posts non-action events to Adobe Mobile as tracked states. post first adds to the event's
 * context a module name, the page tag, a title and, when one can be built, a content page type. It
 * then converts the context into final data and sends it both to Analytics.trackState and to
 * AudienceManager.signalWithData. Every addition must happen before the conversion, because only
 * values already in the context map reach the sent data.
 */
package com.alsania.watcher.analytics;

import com.adobe.mobile.Analytics;
import com.adobe.mobile.AudienceManager;
import com.torlator.log.Logger;
import com.google.common.base.Optional;

import java.util.Map;

public class ScrippsStateEventPoster implements OmnitureEventPoster {
    private static final Logger LOGGER = new Logger(ScrippsStateEventPoster.class);

    private final OmnitureEventHelper mEventHelper;
    private final OmnitureTagCreator mTagCreator;
    private final OmnitureConfiguration mConfiguration;
    private final ScrippsContentPageTypeCreator mContentPageTypeCreator;

    public ScrippsStateEventPoster(
            OmnitureEventHelper eventHelper, OmnitureTagCreator tagCreator,
            OmnitureConfiguration configuration,
            ScrippsContentPageTypeCreator contentPageTypeCreator) {
        mEventHelper = eventHelper;
        mTagCreator = tagCreator;
        mConfiguration = configuration;
        mContentPageTypeCreator = contentPageTypeCreator;
    }

    @Override
    public boolean canPost(OmnitureEvent event) {
        // Accepts exactly the events that the helper does not report as actions.
        return !mEventHelper.isEventAnAction(event.getEventType());
    }

    @Override
    public void post(OmnitureEvent event) {
        Optional<String> contentHubOp = event.getContextValue(ScrippsOmnitureKey.CONTENT_HUB);
        String module;
        if (contentHubOp.isPresent()) {
            // For brand "Foo" and hub "Home" this gives "Foo_Home", which is stored as "foo_home".
            module = String.format("%s_%s", mConfiguration.getBrandName(), contentHubOp.get());
        } else {
            LOGGER.w("Content Hub does not exist, use brand name only");
            module = mConfiguration.getBrandName();
        }

        // Lower-cased here as well, so the state name and pev2 are lower case whatever the tag
        // creator returns.
        final String eventTag = mTagCreator.create(event).toLowerCase();

        event.addContextValue(ScrippsOmnitureKey.MODULE, module.toLowerCase());
        event.addContextValue(ScrippsOmnitureKey.PEV2, eventTag);
        // The mapped title is not lower-cased at this point, so a program name keeps its case in
        // the context map.
        event.addContextValue(ScrippsOmnitureKey.TITLE, getMappedTitle(event).or(eventTag));

        Optional<String> contentPageTypeOp = mContentPageTypeCreator.create(event);
        if (contentPageTypeOp.isPresent()) {
            event.addContextValue(ScrippsOmnitureKey.CONTENT_PAGE_TYPE, contentPageTypeOp.get());
        } else {
            LOGGER.wFormat("No content page type is created for event: %s", event);
        }

        LOGGER.vFormat("Post Omniture Event: %s", event);
        Map<String, Object> data = mEventHelper.toFinalContextData(event.getContextMap());
        Analytics.trackState(eventTag, data);
        // The callback only logs whatever map it receives.
        AudienceManager.signalWithData(data, new AudienceManager.AudienceManagerCallback<Map<String, Object>>() {
            @Override
            public void call(Map<String, Object> arg) {
                LOGGER.vFormat("[call]: MAP: %s", arg);
            }
        });
    }

    protected Optional<String> getMappedTitle(OmnitureEvent event) {
        final String eventType = event.getEventType();
        Optional<String> mappedTitle = Optional.absent();

        // Written with the full package name because com.adobe.mobile.Analytics is imported under
        // the same simple name.
        if (com.torlator.awe.analytics.Analytics.SHOW_DETAILS_PAGE.equals(eventType)) {
            mappedTitle = event.getContextValue(ScrippsOmnitureKey.VIDEO_PROGRAM);
        } else if (com.torlator.awe.analytics.Analytics.VIDEO_DETAILS_PAGE.equals(eventType)) {
            mappedTitle = Optional.of("episode detail");
        }

        return mappedTitle;
    }
}
