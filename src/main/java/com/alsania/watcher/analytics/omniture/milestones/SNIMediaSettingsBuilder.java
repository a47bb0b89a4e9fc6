/*
 * Builds Adobe MediaSettings for a video from its analytics Bundle, taking the title and duration
 * through AnalyticsHelper.
 */
package com.alsania.watcher.analytics.omniture.milestones;

import android.os.Bundle;

import com.adobe.mobile.Media;
import com.adobe.mobile.MediaSettings;
import com.torlator.log.Logger;

import java.util.concurrent.TimeUnit;

public class SNIMediaSettingsBuilder implements MediaSettingsBuilder {

    private static final Logger LOGGER = new Logger(SNIMediaSettingsBuilder.class);

    private AnalyticsHelper mAnalyticsHelper;

    public SNIMediaSettingsBuilder(AnalyticsHelper analyticsHelper) {
        mAnalyticsHelper = analyticsHelper;
    }

    /**
     * Get the duration of the media from the
     * analytics data in seconds.
     *
     * @param analyticsData - the analytics data
     * @return the duration in whole seconds
     */
    public double extractDurationSecs(Bundle analyticsData) {
        long durationMs = mAnalyticsHelper.extractDuration(analyticsData);
        // The helper reports milliseconds, and toSeconds truncates them: 90500 ms gives 90,
        // returned as 90.0.
        return TimeUnit.MILLISECONDS.toSeconds(durationMs);
    }

    @Override
    public String getName(Bundle analyticsData) {
        return mAnalyticsHelper.extractTitle(analyticsData);
    }

    @Override
    public MediaSettings buildVideoSettings(Bundle analyticsData) {
        String name = getName(analyticsData);
        double durationSecs = extractDurationSecs(analyticsData);
        double duration = durationSecs;
        LOGGER.vFormat("[buildVideoSettings] name=%s, duration=%s", name, duration);
        // The title returned by getName becomes the settings name, which VideoMilestoneMonitor
        // uses as its map key.
        MediaSettings mediaSettings =  Media.settingsWith(name, durationSecs, "AWE Video Player", "");
        // Milestones are comma-separated percentages of the duration, so for a 120 s clip they
        // fall at 30, 60, 90 and 108 s.
        mediaSettings.milestones = "25,50,75,90";
        return mediaSettings;
    }
}
