package com.torlator.awe.video.analytics;

import android.os.Bundle;

import com.torlator.awe.analytics.Analytics;
import com.torlator.awe.analytics.VideoAnalyticsAction;
import com.torlator.awe.auth.AuthProvider;
import com.torlator.awe.auth.authentication.AuthProviderRequestError;
import com.torlator.awe.auth.authentication.AuthProviderRequestListener;
import com.torlator.awe.auth.authentication.AuthenticationAgent;
import com.torlator.awe.data.entity.asset.Video;
import com.torlator.awe.data.entity.asset.VideoType;
import com.torlator.awe.video.ad.CuePoint;
import com.torlator.awe.video.ad.CuePointList;
import com.torlator.awe.video.analytics.builder.VideoAnalyticsRequestBuilder;
import com.torlator.awe.video.events.Event;
import com.torlator.awe.video.events.EventBus;
import com.torlator.awe.video.events.Subscriber;
import com.torlator.awe.video.events.ads.set.AdSetRequestedEvent;
import com.torlator.awe.video.events.ads.set.AdSetType;
import com.torlator.awe.video.events.video.VideoProgressEvent;
import com.torlator.log.Logger;
import com.google.common.base.Joiner;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;

import java.util.Collection;
import java.util.Collections;

/**
 * Adds analytics capability into the video player. It tracks the current video segment,
 * the ad and video timers and the authentication provider, and posts analytics requests
 * for the video events it receives.
 */
public class DefaultAnalyticsComponent implements VideoAnalyticsComponent, Subscriber {
    private static final Logger LOGGER = new Logger(DefaultAnalyticsComponent.class);

    /**
     * A list of builders to be used to send analytics requests.
     */
    private final Collection<VideoAnalyticsRequestBuilder> mAnalyticsRequestBuilders;

    /**
     * The cuepoints for the video
     */
    private final CuePointList mCuePointList = new CuePointList();

    /**
     * Used to track ad/segment information so that the proper value can
     * be reported in analytics events.
     */
    private int mCurrentSegmentIndex;

    /**
     * The current video. The video metadata is used to fill out much of the details
     * needed by analytics.
     */
    private Video mVideo;

    /**
     * The analytics section from which the video is being viewed. Used for tracking
     * where in the app to the video is being viewed.
     */
    private String mAnalyticsSection;

    /**
     * The bus used to publish and subscribe to video events. Optional so
     * that the analytics callbacks can be triggered independent of video events.
     */
    private Optional<EventBus> mEventBus = Optional.absent();

    /**
     * A class which handles the authentication protocol. Optional so that the analytics
     * callbacks can be triggered independent of authentication.
     */
    private Optional<AuthenticationAgent> mAuthenticationAgent = Optional.absent();

    /**
     * The authentication provider as required by analytics. Optional so that analytics
     * can be triggered independent of authentication.
     */
    private Optional<AuthProvider> mAuthProvider = Optional.absent();

    /**
     * Handles an authentication response so we can relay the provider details to
     * analytics.
     */
    private AuthProviderRequestListener mAuthProviderRequestListener = new AuthProviderRequestListener() {
        @Override
        public void onReceiveAuthenticationProvider(AuthProvider authProvider) {
            // A null provider is stored as absent, so later posts carry no provider.
            mAuthProvider = Optional.fromNullable(authProvider);
        }

        @Override
        public void onAuthenticationProviderRequestFailed(AuthProviderRequestError authProviderRequestError) {
            // A failed request keeps whatever provider was stored before, and posting continues
            // with it.
            LOGGER.w("Error: ", authProviderRequestError);
        }
    };

    /**
     * Creates an analytics component.
     *
     * @param analyticsRequestBuilders
     *            A collection of builders which can process analytics requests.
     */
    public DefaultAnalyticsComponent(Collection<VideoAnalyticsRequestBuilder> analyticsRequestBuilders) {
        super();
        mAnalyticsRequestBuilders = analyticsRequestBuilders;
    }

    @Override
    public void setAuthenticationAgent(AuthenticationAgent authenticationAgent) {
        mAuthenticationAgent = Optional.fromNullable(authenticationAgent);
    }

    @Override
    public void setEventBus(EventBus eventBus) {
        mEventBus = Optional.fromNullable(eventBus);
        if (mEventBus.isPresent()) {
            // The subscription is removed in onDeinitialize.
            mEventBus.get().subscribe(this);
        }
    }

    @Override
    public void setAnalyticsSection(String section) {
        mAnalyticsSection = section;
    }

    @Override
    public void setVideo(Video video) {
        mVideo = video;
        // Cleared first so cue points of the previous video never leak into segment counting. A
        // null video leaves the list empty.
        mCuePointList.clear();

        if (mVideo != null) {
            mCuePointList.addAll(CuePoint.readCuePointsFromAsset(video));
            // Sorted by CuePoint's natural ordering. The segment count in getCurrentSegmentIndex
            // does not depend on this order.
            Collections.sort(mCuePointList);
        }
    }

    /**
     * Receives events from the bus and posts analytics messages to any or all
     * underlying implementations.
     *
     * @param event The last generated event.
     */
    @Override
    public void onEvent(Event event) {
        // Each case value must equal the code that getEventType returns for that event class. The
        // casts below rely on this, and a different class reporting one of these codes would throw
        // ClassCastException.
        switch (event.getEventType()) {
            case 1400529894: // video started
                handleVideoStartedEvent();
                break;
            case 1399674689: // video progress
                VideoProgressEvent progressEvent = (VideoProgressEvent) event;
                handleProgressEvent(progressEvent);
                break;
            case 1399676191: // ad set requested
                AdSetRequestedEvent adSetRequestedEvent = (AdSetRequestedEvent) event;
                handleAdRequestedEvent(adSetRequestedEvent);
                break;
            case 1417655734: // ad started
                handleAdStartEvent();
                break;
            case 1417656335: // ad finished
                handleAdFinishedEvent();
                break;
            default:
                LOGGER.dFormat("Un-processed event: %s", event);
                break;
        }

        // Every event is posted, including those the default branch only logs. Posting happens
        // after the handlers so builders see the timers and segment index already updated for this
        // event.
        postVideoEvent(event);
    }

    /**
     * Called when the video has started. Starts the timers for the next segment and the entire video.
     */
    private void handleVideoStartedEvent() {
        // Reset the current segment when the video starts.
        mCurrentSegmentIndex = 0;

        Analytics.startVideoTimer();

        // Requires setVideo with a non-null video before a video-started event arrives. Clips and
        // other non-episode types get a video timer but no segment timer.
        if (mVideo.isEpisodeOrMovie()) {
            Analytics.startSegmentTimer();
        }
    }

    /**
     * Called when the video progresses. Updates the current segment of the video
     * from the current position.
     *
     * @param event Contains information about the current position of the video.
     */
    protected void handleProgressEvent(VideoProgressEvent event) {
        long position = event.getPosition();
        mCurrentSegmentIndex = getCurrentSegmentIndex(position);
    }

    /**
     * Ad start is easy since we can just start the ad timer.
     */
    private void handleAdStartEvent() {
        Analytics.startAdTimer();
    }

    /**
     * Ad complete is easy too - start the segment timer.
     */
    private void handleAdFinishedEvent() {
        // Each finished ad restarts the segment timer, so the timed segment begins after the ad.
        Analytics.startSegmentTimer();
    }

    /**
     * Ad requested: if this is a midroll the video timer is paused. The ad timer is
     * started in every case.
     *
     * @param requestedEvent The ad set requested event.
     */
    private void handleAdRequestedEvent(AdSetRequestedEvent requestedEvent) {
        if (requestedEvent.getAdSetType() == AdSetType.MIDROLL) {
            // Only midrolls pause the video timer. Preroll and other ad sets leave it running.
            Analytics.pauseVideoTimer();
        }

        Analytics.startAdTimer();
    }

    /**
     * Trys to find a {@link VideoAnalyticsRequestBuilder} for the parameters.
     *
     * @param video
     *            The video which the builder needs to know about.
     * @param event
     *            The current video related event.
     * @return The found builder as an Optional.
     */
    protected Optional<VideoAnalyticsRequestBuilder> findBuilderFor(final Video video, final Event event) {
        // With no current video or no event, no builder is searched and postVideoEvent sends
        // nothing.
        if (mVideo == null || event == null) {
            return Optional.absent();
        }

        Predicate<VideoAnalyticsRequestBuilder> predicate = new Predicate<VideoAnalyticsRequestBuilder>() {
            @Override
            public boolean apply(VideoAnalyticsRequestBuilder builder) {
                return builder.canBuild(video, event);
            }
        };

        // Only the first builder in iteration order whose canBuild returns true is used, so the
        // order of the collection decides which builder wins.
        return Iterables.tryFind(mAnalyticsRequestBuilders, predicate);
    }

    /**
     * Helper method to build an AnalyticsRequest and then generate and post a Bundle to
     * analytics.
     *
     * @param event
     *            The current video related event.
     */
    protected void postVideoEvent(Event event) {
        // A null event throws NullPointerException before any builder is consulted.
        Preconditions.checkNotNull(event);

        Optional<VideoAnalyticsRequestBuilder> builder = findBuilderFor(mVideo, event);

        if (builder.isPresent()) {
            // The provider is passed as null when absent. The segment index is the value from the
            // last progress event, or 0 right after a video-started event.
            VideoAnalyticsParameters params = new VideoAnalyticsParameters(mVideo, event, mAnalyticsSection, mAuthProvider.orNull(), mCurrentSegmentIndex);
            VideoAnalyticsRequest request = builder.get().build(params);

            Bundle vars = request.getBundle();
            VideoAnalyticsAction action = request.getAction();
            VideoType type = mVideo.getType();

            String eventType = getEventTypeBy(type, action);

            Analytics.post(eventType, vars);
        }
    }

    /**
     * Maps the provided {@link VideoType} and {@link VideoAnalyticsAction}
     * to the full <code>VOD.&lt;type&gt;.&lt;action&gt;</code> string, suitable for
     * posting in the Analytics.post method.
     *
     * @param type   The video type
     * @param action The action
     * @return The full action string
     */
    protected String getEventTypeBy(VideoType type, VideoAnalyticsAction action) {
        // Guava's Joiner throws NullPointerException on a null part. For a type value "T" and
        // action value "A" the result is "VOD.T.A".
        return Joiner.on(".").join("VOD", type.getValue(), action.getValue());
    }

    /**
     * Iterates through the cuepoint list and finds the current segment (one-based)
     * that the position falls into. Returns 0 if there is no video.
     *
     * @param position
     *            The position in the video.
     * @return The segment that contains the position.
     */
    public int getCurrentSegmentIndex(long position) {
        // Returns 0 with no video and 1 with no cue points. Otherwise it counts nonzero cue points
        // strictly before the position. With cue points at 0, 600000 and 1200000 ms, position
        // 700000 gives 2, position 600000 gives 1 and position 1300000 gives 3.
        if (mVideo == null) {
            return 0;
        } else if (mCuePointList.isEmpty()) {
            return 1;
        }

        int index = 1;

        for (CuePoint point : mCuePointList) {
            // A cue point at 0 is a preroll and never starts a new segment. A position exactly on
            // a cue point still counts as the earlier segment.
            if (point.timeMs != 0 && position > point.timeMs) {
                index++;
            }
        }

        return index;
    }

    /**
     * Publishes the event on the event bus, if one is set.
     *
     * @param event
     *            The event.
     */
    private void publishEvent(Event event) {
        if (mEventBus.isPresent()) {
            mEventBus.get().publish(event);
        }
    }

    @Override
    public void onInitialize() {
        if (mAuthenticationAgent.isPresent()) {
            // The same listener instance is passed to cancelRequest in onDeinitialize, so it must
            // not be replaced between the two calls.
            mAuthenticationAgent.get().requestAuthProvider(mAuthProviderRequestListener);
        }
    }

    @Override
    public void onDeinitialize() {
        if (mAuthenticationAgent.isPresent()) {
            mAuthenticationAgent.get().cancelRequest(mAuthProviderRequestListener);
        }

        if (mEventBus.isPresent()) {
            mEventBus.get().unsubscribe(this);
        }
    }
}
