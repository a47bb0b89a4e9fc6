/*
 * Filters and rewrites a stream of video analytics tags, returning the tag to send or absent to
 * drop it. mediate checks each tag against fixed sets in order: tags that are always ignored, tags
 * ignored depending on start or completion, a reset on the player page, then start, pause, resume
 * and complete bookkeeping, and finally a rename. Three flags carry state from call to call for
 * the current video, so one instance must see a video's tags in order. A player page tag clears
 * the flags for the next video.
 */
package com.alsania.watcher.analytics;

import com.torlator.awe.analytics.Analytics;
import com.torlator.log.Logger;
import com.google.common.base.Optional;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import java.util.HashMap;
import java.util.Set;

public class OmnitureVideoEventsMediator {
    private static final Logger LOGGER = new Logger(OmnitureVideoEventsMediator.class);

    // Ignores
    protected static final Set<String> IGNORE_COMPLETELY;
    /**
     * Segment and pause tags that arrive before any start or resume are dropped.
     */
    protected static final Set<String> IGNORE_UNTIL_START;

    // Replacements
    protected static final HashMap<String, String> MAP_REPLACE;

    // Dejavu
    protected static final Set<String> START_EQUIVALENT_EVENTS;
    protected static final Set<String> INTERNAL_START_EQUIVALENT_EVENTS;
    protected static final Set<String> PAUSE_EQUIVALENT_EVENTS;
    protected static final Set<String> RESUME_EQUIVALENT_EVENTS;
    protected static final Set<String> COMPLETE_EQUIVALENT_EVENTS;
    protected static final Set<String> IGNORE_AFTER_COMPLETE;

    static {
        IGNORE_COMPLETELY = Sets.newHashSet();
        IGNORE_COMPLETELY.add(Analytics.VOD_CLIP_OPEN);
        IGNORE_COMPLETELY.add(Analytics.VOD_EPISODE_OPEN);

        IGNORE_COMPLETELY.add(Analytics.VOD_CLIP_PROGRESS);
        IGNORE_COMPLETELY.add(Analytics.VOD_EPISODE_PROGRESS);

        IGNORE_COMPLETELY.add(Analytics.VOD_CLIP_ADSET_START);
        IGNORE_COMPLETELY.add(Analytics.VOD_EPISODE_ADSET_START);

        IGNORE_COMPLETELY.add(Analytics.VOD_CLIP_AD_COMPLETE);
        IGNORE_COMPLETELY.add(Analytics.VOD_EPISODE_AD_COMPLETE);

        IGNORE_COMPLETELY.add(Analytics.VOD_CLIP_PROGRESS);
        IGNORE_COMPLETELY.add(Analytics.VOD_EPISODE_PROGRESS);

        IGNORE_COMPLETELY.add(Analytics.VOD_CLIP_SCRUB);
        IGNORE_COMPLETELY.add(Analytics.VOD_EPISODE_SCRUB);
    }

    static {
        IGNORE_UNTIL_START = Sets.newHashSet();
        IGNORE_UNTIL_START.add(Analytics.VOD_EPISODE_SEGMENT_START);
        IGNORE_UNTIL_START.add(Analytics.VOD_EPISODE_SEGMENT_COMPLETE);

        IGNORE_UNTIL_START.add(Analytics.VOD_CLIP_PAUSE);
        IGNORE_UNTIL_START.add(Analytics.VOD_EPISODE_PAUSE);
    }


    static {
        // These renames run last in mediate, after every ignore check. An ad-set complete
        // therefore goes out as an ad complete, even though a direct ad complete tag is in
        // IGNORE_COMPLETELY, and an internal resume goes out as a start.
        MAP_REPLACE = Maps.newHashMap();
        MAP_REPLACE.put(Analytics.VOD_CLIP_ADSET_COMPLETE, Analytics.VOD_CLIP_AD_COMPLETE);
        MAP_REPLACE.put(Analytics.VOD_EPISODE_ADSET_COMPLETE, Analytics.VOD_EPISODE_AD_COMPLETE);

        MAP_REPLACE.put(SNIAnalytics.VOD_CLIP_INTERNAL_RESUME, Analytics.VOD_CLIP_START);
        MAP_REPLACE.put(SNIAnalytics.VOD_EPISODE_INTERNAL_RESUME, Analytics.VOD_EPISODE_START);
    }

    static {
        // Internal resumes count as starts. The first one after a reset sets mHasStarted and later
        // leaves as a start tag; any further one is dropped as redundant.
        START_EQUIVALENT_EVENTS = Sets.newHashSet();
        START_EQUIVALENT_EVENTS.add(Analytics.VOD_CLIP_START);
        START_EQUIVALENT_EVENTS.add(Analytics.VOD_EPISODE_START);
        START_EQUIVALENT_EVENTS.add(SNIAnalytics.VOD_CLIP_INTERNAL_RESUME);
        START_EQUIVALENT_EVENTS.add(SNIAnalytics.VOD_EPISODE_INTERNAL_RESUME);
    }

    static {
        INTERNAL_START_EQUIVALENT_EVENTS = Sets.newHashSet();
        INTERNAL_START_EQUIVALENT_EVENTS.add(SNIAnalytics.VOD_CLIP_INTERNAL_RESUME);
        INTERNAL_START_EQUIVALENT_EVENTS.add(SNIAnalytics.VOD_EPISODE_INTERNAL_RESUME);
    }

    static {
        PAUSE_EQUIVALENT_EVENTS = Sets.newHashSet();
        PAUSE_EQUIVALENT_EVENTS.add(Analytics.VOD_CLIP_PAUSE);
        PAUSE_EQUIVALENT_EVENTS.add(Analytics.VOD_EPISODE_PAUSE);
    }

    static {
        RESUME_EQUIVALENT_EVENTS = Sets.newHashSet();
        RESUME_EQUIVALENT_EVENTS.add(Analytics.VOD_CLIP_RESUME);
        RESUME_EQUIVALENT_EVENTS.add(Analytics.VOD_EPISODE_RESUME);
    }

    static {
        COMPLETE_EQUIVALENT_EVENTS = Sets.newHashSet();
        COMPLETE_EQUIVALENT_EVENTS.add(Analytics.VOD_CLIP_COMPLETE);
        COMPLETE_EQUIVALENT_EVENTS.add(Analytics.VOD_EPISODE_COMPLETE);
    }


    static {
        // Segment tags are dropped once a complete has passed, until the next reset.
        IGNORE_AFTER_COMPLETE = Sets.newHashSet();
        IGNORE_AFTER_COMPLETE.add(Analytics.VOD_EPISODE_SEGMENT_START);
        IGNORE_AFTER_COMPLETE.add(Analytics.VOD_EPISODE_SEGMENT_COMPLETE);

        IGNORE_AFTER_COMPLETE.add(Analytics.VOD_MOVIE_SEGMENT_START);
        IGNORE_AFTER_COMPLETE.add(Analytics.VOD_MOVIE_SEGMENT_COMPLETE);
    }


    /**
     * Per-video flags. Started is set by the first start or by an early resume; completed is set
     * by the first complete. Paused is set by a pause after start and cleared by the next resume,
     * and reset clears all three.
     */
    protected boolean mHasStarted;
    protected boolean mHasCompleted;
    protected boolean mIsPaused;

    public Optional<String> mediate(String tag) {
        LOGGER.v("[mediate] event=", tag);

        // The ignore checks come before the reset and the flag updates, so a dropped tag never
        // changes state.
        if (IGNORE_COMPLETELY.contains(tag)) {
            LOGGER.v("[mediate] Ignore completely");
            return Optional.absent();
        }

        if (IGNORE_UNTIL_START.contains(tag) && !mHasStarted) {
            LOGGER.v("[mediate] Ignore until start!");
            return Optional.absent();
        }

        if (IGNORE_AFTER_COMPLETE.contains(tag) && mHasCompleted) {
            LOGGER.v("[mediate] Ignore after complete!");
            return Optional.absent();
        }

        // Reset if the player page occurred (new video playing).
        if (Analytics.PLAYER_PAGE.equals(tag)) {
            LOGGER.d("Resetting video event mediator for the new video playing");
            reset();
        }

        // For episode tags START, PAUSE, RESUME, RESUME, COMPLETE, COMPLETE the output is START,
        // PAUSE, RESUME, absent, COMPLETE, absent.
        if (START_EQUIVALENT_EVENTS.contains(tag)) {
            if (mHasStarted) {
                LOGGER.v("[mediate] Redundant start event...");
                return Optional.absent();
            }
            mHasStarted = true;

        } else if (PAUSE_EQUIVALENT_EVENTS.contains(tag) && mHasStarted) {
            // This only marks the pause; a second pause while already paused still passes through.
            mIsPaused = true;


        } else if (RESUME_EQUIVALENT_EVENTS.contains(tag) && !mHasStarted) {
            // A resume with no start yet stands in for the start: a clip resume becomes a clip
            // start, and any other resume becomes an episode start.
            mHasStarted = true;
            mIsPaused = false;
            if (Analytics.VOD_CLIP_RESUME.equals(tag)) {
                tag = Analytics.VOD_CLIP_START;
            } else {
                tag = Analytics.VOD_EPISODE_START;
            }


        } else if (RESUME_EQUIVALENT_EVENTS.contains(tag) && mHasStarted) {
            // After start, a resume passes only if a pause came before it.
            if (!mIsPaused) {
                LOGGER.v("[mediate] Redundant resume after start...");
                return Optional.absent();
            }
            mIsPaused = false;


        } else if (COMPLETE_EQUIVALENT_EVENTS.contains(tag)) {
            // Only the first complete for each video passes; the flag also turns on the
            // IGNORE_AFTER_COMPLETE filter.
            if (mHasCompleted) {
                LOGGER.v("[mediate] Redundant complete event...");
                return Optional.absent();
            }
            mHasCompleted = true;
        }


        if (MAP_REPLACE.containsKey(tag)) {
            tag = MAP_REPLACE.get(tag);
            LOGGER.v("[mediate] Replaced with: ", tag);
        }

        // Tags in none of the sets above come back unchanged; fromNullable turns a null tag into
        // absent.
        return Optional.fromNullable(tag);
    }

    /**
     *  Resets internal flags so we don't wind up filtering events across video plays.
     */
    protected void reset() {
        mHasStarted = false;
        mHasCompleted = false;
        mIsPaused = false;
    }

}
