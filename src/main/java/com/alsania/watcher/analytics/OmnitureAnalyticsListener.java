package com.alsania.watcher.analytics;

import android.app.Activity;
import android.os.Bundle;

import com.adobe.mobile.Config;
import com.torlator.awe.analytics.AnalyticsManager;
import com.torlator.log.Logger;
import com.google.common.base.Optional;
import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;

import java.util.Collection;

/**
 * Implementation of {@link com.torlator.awe.analytics.AnalyticsManager.AnalyticsListener} that feeds to {@link
 * com.adobe.mobile.Analytics} (i.e. Omniture) based on the various collaborating types available.
 *
 * @see com.torlator.awe.analytics.AnalyticsManager
 */
public class OmnitureAnalyticsListener implements AnalyticsManager.AnalyticsListener {
    /**
     * Lifecycle callbacks that do no tracking only log, at verbose level.
     */
    private static final Logger LOGGER = new Logger(OmnitureAnalyticsListener.class);

    /**
     * The filter keeps the last accepted event, so this one instance carries the duplicate check
     * across every onEvent call.
     */
    private final OmnitureRedundancyFilter mRedundancyFilter;
    private final OmnitureVideoEventsMediator mVideoEventsMediator;
    private final OmnitureMapTemplateMaker mMapTemplateMaker;
    private final OmnitureEventBundleExtractor mEventBundleExtractor;
    private final Collection<OmnitureEventPoster> mEventPosters;

    /**
     * Constructor to allow for the awesomeness of Dagger/IoC.
     *
     * @param redundancyFilter the omniture redundancy filter to use
     * @param videoEventsMediator the omniture video events mediator to use
     * @param mapTemplateMaker the omniture map template maker to use
     * @param eventBundleExtractor the omniture bundle extractor to use
     * @param eventPosters the omniture event posters to use
     */
    public OmnitureAnalyticsListener(OmnitureRedundancyFilter redundancyFilter,
                                     OmnitureVideoEventsMediator videoEventsMediator,
                                     OmnitureMapTemplateMaker mapTemplateMaker,
                                     OmnitureEventBundleExtractor eventBundleExtractor,
                                     Collection<OmnitureEventPoster> eventPosters) {
        mRedundancyFilter = redundancyFilter;
        mVideoEventsMediator = videoEventsMediator;
        mMapTemplateMaker = mapTemplateMaker;
        mEventBundleExtractor = eventBundleExtractor;
        mEventPosters = eventPosters;
    }

    /**
     * @see com.torlator.awe.analytics.AnalyticsManager.AnalyticsListener#startActivity(android.app.Activity)
     */
    @Override
    public void startActivity(Activity activity) {
        // Do nothing, Intentionally empty...
    }

    /**
     * @see com.torlator.awe.analytics.AnalyticsManager.AnalyticsListener#resumeActivity(android.app.Activity)
     */
    @Override
    public void resumeActivity(Activity activity) {
        // Paired with pauseCollectingLifecycleData in pauseActivity; each resume should be matched
        // by a pause.
        Config.collectLifecycleData(activity);
    }

    /**
     * @see com.torlator.awe.analytics.AnalyticsManager.AnalyticsListener#stopActivity()
     */
    @Override
    public void stopActivity() {
        LOGGER.v("[stopActivity]");
    }

    /**
     * @see com.torlator.awe.analytics.AnalyticsManager.AnalyticsListener#destroyActivity()
     */
    @Override
    public void destroyActivity() {
        LOGGER.v("[destroyActivity]");
    }

    /**
     * @see com.torlator.awe.analytics.AnalyticsManager.AnalyticsListener#pauseActivity()
     */
    @Override
    public void pauseActivity() {
        Config.pauseCollectingLifecycleData();
    }

    /**
     * @see com.torlator.awe.analytics.AnalyticsManager.AnalyticsListener#onEvent(String, android.os.Bundle)
     */
    @Override
    public void onEvent(String eventType, Bundle data) {
        // Verify:  We must first have an actual event type to proceed...
        if (eventType == null) {
            return;
        }

        // Step #1:  Filter here, prior to any other work.
        if (mRedundancyFilter.shouldIgnoreEvent(eventType)) {
            // The filter records an accepted event before mediation runs, so an event the mediator
            // then drops still counts as the last event for the repeat check.
            LOGGER.v("[onEvent] Ignored due to redundancy...");
            return;
        }

        // Step #2:  Mediation prior to the data transformation work.
        Optional<String> mappedEventType = mVideoEventsMediator.mediate(eventType);
        // Absent drops the event; a present value may differ from eventType, and only that mapped
        // name is posted.
        if (!mappedEventType.isPresent()) {
            LOGGER.v("[onEvent] Ignored because mediator said so...");
            return;
        }

        // Step #3:  Post analytics:  Combine the template values and bundle values into the event and post it
        OmnitureEvent finalEvent = new OmnitureEvent(mappedEventType.get());
        // Template values go in first, so a bundle value added next with the same key replaces the
        // template value.
        finalEvent.addContextValues(mMapTemplateMaker.make());
        // A null map from the extractor is skipped by addContextValues.
        finalEvent.addContextValues(mEventBundleExtractor.extract(data));
        // Only the first poster in iteration order whose canPost accepts the event is used; later
        // posters are never asked.
        Optional<OmnitureEventPoster> eventPoster = findEventPoster(finalEvent);
        if (eventPoster.isPresent()) {
            eventPoster.get().post(finalEvent);
        } else {
            // An event no poster accepts is logged and dropped, with no retry.
            LOGGER.wFormat("No event posters can post the event: %s", finalEvent);
        }
    }

    /**
     * Helper to find the first event poster (if possible) to be used for posting, based on whether the poster is
     * capable of posting the event.
     *
     * @param event the event object to examine
     * @return the event poster object to be used for posting to the Omniture framework, or no value if no such poster
     * available
     */
    protected Optional<OmnitureEventPoster> findEventPoster(final OmnitureEvent event) {
        // tryFind stops at the first match and yields absent for an empty collection.
        return Iterables.tryFind(mEventPosters, new Predicate<OmnitureEventPoster>() {
            @Override
            public boolean apply(OmnitureEventPoster eventPoster) {
                return eventPoster.canPost(event);
            }
        });
    }
}
