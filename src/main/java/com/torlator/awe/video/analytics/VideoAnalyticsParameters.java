package com.torlator.awe.video.analytics;

import com.torlator.awe.auth.AuthProvider;
import com.torlator.awe.data.entity.asset.Video;
import com.torlator.awe.video.events.Event;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;

/**
 * Collection of parameters needing from a video analytics post.
 * <p/>
 * Provides the Video, Event, Analytics Section, AuthProvider
 * and Segment Index.
 */
public class VideoAnalyticsParameters {
    private final Video mVideo;
    private final Event mEvent;
    private final String mSection;
    private final AuthProvider mProvider;
    private final int mSegmentIndex;

    /**
     * Constructor for initializing the VideoAnalyticsParameters.
     *
     * @param video        the Video that is playing
     * @param event        the Event that is posting
     * @param section      the Analytics Section
     * @param provider     the AuthProvider
     * @param segmentIndex the Segment Index of the Video
     */
    public VideoAnalyticsParameters(Video video, Event event, String section, AuthProvider provider, int segmentIndex) {
        // Video and event are required and throw NullPointerException when null. Section and
        // provider may be null and are exposed as Optional.
        Preconditions.checkNotNull(video);
        Preconditions.checkNotNull(event);

        mVideo = video;
        mEvent = event;
        mSection = section;
        mProvider = provider;
        mSegmentIndex = segmentIndex;

    }

    /**
     * Returns the requesting video.
     *
     * @return the Video Asset
     */
    public Video getVideo() {
        return mVideo;
    }

    /**
     * Returns the requesting event.
     *
     * @return the Event
     */
    public Event getEvent() {
        return mEvent;
    }

    /**
     * Returns the requesting section.
     *
     * @return the Analytics Section
     */
    public Optional<String> getSection() {
        // A new Optional is returned on each call. It is absent when the section was null.
        return Optional.fromNullable(mSection);
    }

    /**
     * Returns the requesting provider. Used to determine
     * if the user is authenticated.
     *
     * @return the AuthProvider
     */
    public Optional<AuthProvider> getProvider() {
        return Optional.fromNullable(mProvider);
    }

    /**
     * Returns the requesting segment index. This represents
     * which segment of the video that is playing.
     *
     * @return the Segment index
     */
    public int getSegmentIndex() {
        return mSegmentIndex;
    }

    /**
     * Equality covers all five values. Optional equality compares the wrapped values, and two
     * absent Optionals are equal, so two null sections or providers match. The segment indexes are
     * autoboxed before comparison.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof VideoAnalyticsParameters) {
            VideoAnalyticsParameters other = (VideoAnalyticsParameters) obj;

            return Objects.equal(this.getEvent(), other.getEvent()) &&
                    Objects.equal(this.getProvider(), other.getProvider()) &&
                    Objects.equal(this.getSection(), other.getSection()) &&
                    Objects.equal(this.getSegmentIndex(), other.getSegmentIndex()) &&
                    Objects.equal(this.getVideo(), other.getVideo());
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the same five values that equals compares, so equal parameters hash alike.
        return Objects.hashCode(mEvent, mProvider, mSection, mSegmentIndex, mVideo);
    }

    @Override
    public String toString() {
        // Values are unlabelled and appear in the order event, section, provider, segment index,
        // video, which differs from the constructor order.
        return MoreObjects.toStringHelper(this)
                .addValue(mEvent)
                .addValue(mSection)
                .addValue(mProvider)
                .addValue(mSegmentIndex)
                .addValue(mVideo)
                .toString();
    }
}
