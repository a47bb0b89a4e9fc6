/*
 * Listens for analytics events and turns video start, progress, pause and scrub events into calls
 * on one MediaWrapper per media title, kept in mMediaWrappers. An open event builds MediaSettings
 * through the builder and opens a wrapper for a title not yet tracked. Progress events start
 * playback tracking at the reported position, and pause and scrub events stop it. stop() halts
 * every wrapper but keeps them, while destroy() closes them and empties the map.
 */
package com.alsania.watcher.analytics.omniture.milestones;

import android.os.Bundle;

import com.adobe.mobile.MediaSettings;
import com.torlator.awe.analytics.Analytics;
import com.torlator.awe.analytics.AnalyticsManager;
import com.torlator.log.Logger;
import com.alsania.watcher.analytics.SNIAnalytics;

import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class VideoMilestoneMonitor implements AnalyticsManager.AnalyticsEventListener {

    private static final Logger LOGGER = new Logger(VideoMilestoneMonitor.class);

    private final MediaSettingsBuilder mMediaSettingsBuilder;
    private final AnalyticsHelper mAnalyticsHelper;
    // Media wrappers keyed by media name
    private final HashMap<String, MediaWrapper> mMediaWrappers = new HashMap<>();

    public VideoMilestoneMonitor(MediaSettingsBuilder mediaSettingsBuilder,
                                 AnalyticsHelper analyticsHelper) {
        mMediaSettingsBuilder = mediaSettingsBuilder;
        mAnalyticsHelper = analyticsHelper;
    }

    @Override
    public void onEvent(String event, Bundle data) {
        LOGGER.vFormat("[onEvent] event=%s, data=%s", event, data);
        // Checks run in the order open, progress, pause; an event matching none of them is only
        // logged. The title comes from the builder's getName, the same key used by every map
        // lookup.
        if (shouldCallVideoMediaOpen(event)) {
            onVideoOpen(mMediaSettingsBuilder.getName(data), data);
        } else if (shouldCallVideoMediaProgress(event)) {
            onVideoProgress(mMediaSettingsBuilder.getName(data), data);
        } else if (shouldCallVideoMediaPause(event)) {
            onVideoPaused(mMediaSettingsBuilder.getName(data), data);
        }
    }

    protected void onVideoOpen(String title, Bundle analyticsData) {
        LOGGER.v("[onVideoOpen]");
        // A second open for a title already tracked, such as a resume while the earlier wrapper
        // still exists, only logs a warning and leaves that wrapper unchanged.
        if (!mMediaWrappers.containsKey(title)) {
            MediaSettings mediaSettings = mMediaSettingsBuilder.buildVideoSettings(analyticsData);
            MediaWrapper mediaWrapper = new MediaWrapper();
            mediaWrapper.open(mediaSettings);
            // The map key is the settings name while the lookup above used title. With
            // SNIMediaSettingsBuilder both come from extractTitle, so later progress and pause
            // events find this wrapper.
            mMediaWrappers.put(mediaSettings.name, mediaWrapper);
        } else {
            LOGGER.wFormat("[onVideoOpen] MediaWrapper for %s already exists!", title);
        }
    }

    protected void onVideoProgress(String title, Bundle analyticsData) {
        LOGGER.v("[onVideoProgress]");
        MediaWrapper mediaWrapper = mMediaWrappers.get(title);
        if (mediaWrapper != null) {
            long progressMs = mAnalyticsHelper.extractProgress(analyticsData);
            // toSeconds truncates: 12750 ms becomes 12, stored as 12.0.
            double progressSecs = TimeUnit.MILLISECONDS.toSeconds(progressMs);
            // play runs only when the wrapper reports it is not playing, so repeated progress
            // events do not restart tracking.
            if (!mediaWrapper.isPlaying())
                mediaWrapper.play(progressSecs);
        } else {
            LOGGER.wFormat("[onVideoProgress] No media wrapper for %s found!", title);
        }
    }

    protected void onVideoPaused(String title, Bundle analyticsData) {
        LOGGER.v("[onVideoPaused]");
        MediaWrapper mediaWrapper = mMediaWrappers.get(title);
        if (mediaWrapper != null) {
            // Scrub events also land here. The wrapper is stopped but stays in the map for later
            // progress events.
            mediaWrapper.stop();
        } else {
            LOGGER.wFormat("[onVideoProgress] No media wrapper for %s found!", title);
        }
    }

    protected boolean shouldCallVideoMediaOpen(String event) {
        return eventIsOneOf(event, Analytics.VOD_CLIP_START, Analytics.VOD_CLIP_RESUME,
                Analytics.VOD_EPISODE_START, Analytics.VOD_EPISODE_RESUME,
                SNIAnalytics.VOD_CLIP_INTERNAL_RESUME, SNIAnalytics.VOD_EPISODE_INTERNAL_RESUME);
    }

    protected boolean shouldCallVideoMediaProgress(String event) {
        return eventIsOneOf(event, Analytics.VOD_CLIP_PROGRESS, Analytics.VOD_EPISODE_PROGRESS);
    }

    protected boolean shouldCallVideoMediaPause(String event) {
        return eventIsOneOf(event, Analytics.VOD_CLIP_PAUSE, Analytics.VOD_EPISODE_PAUSE,
                Analytics.VOD_CLIP_SCRUB, Analytics.VOD_EPISODE_SCRUB);
    }

    protected boolean eventIsOneOf(String event, String... otherEvents) {
        // A null list gives false; a null event matches only if one of the listed constants is
        // null.
        return otherEvents != null && Arrays.asList(otherEvents).contains(event);
    }

    /**
     * Wrappers stay in the map, so later progress events for the same titles still find them.
     */
    public void stop() {
        for (MediaWrapper mediaWrapper : mMediaWrappers.values()) {
            mediaWrapper.stop();
        }
    }

    public void destroy() {
        for (MediaWrapper mediaWrapper : mMediaWrappers.values()) {
            mediaWrapper.close();
        }
        // Clearing after closing means any later progress or pause event only logs a warning until
        // an open event creates a new wrapper.
        mMediaWrappers.clear();
    }
}
