/*
 * Reads the video title, duration and progress from an analytics Bundle. A missing key gives null
 * for the title and 0 for the numbers.
 */
package com.alsania.watcher.analytics.omniture.milestones;

import android.os.Bundle;

public class AnalyticsHelper {
    public String extractTitle(final Bundle analyticsBundle) {
        return analyticsBundle.getString("AWEAnalyticsVideoTitle");
    }

    public long extractDuration(final Bundle analyticsBundle) {
        // The duration is stored as an int and widened to long.
        return analyticsBundle.getInt("AWEAnalyticsVideoDuration");
    }

    public long extractProgress(final Bundle analyticsBundle) {
        return analyticsBundle.getLong("AWEAnalyticsVideoProgress");
    }

    public int extractAdSlot(final Bundle analyticsBundle) {
        return 0;
    }

}
