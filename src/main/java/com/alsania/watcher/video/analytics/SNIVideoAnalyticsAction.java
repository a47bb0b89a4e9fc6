/*
 * Defines two analytics action values, internal.resume and user.scrub, as shared constants used by
 * the resume and scrub request builders.
 */
package com.alsania.watcher.video.analytics;

import com.torlator.awe.analytics.VideoAnalyticsAction;

public class SNIVideoAnalyticsAction extends VideoAnalyticsAction {

    public static final SNIVideoAnalyticsAction INTERNAL_RESUME = new SNIVideoAnalyticsAction("internal.resume");
    public static final SNIVideoAnalyticsAction USER_SCRUB = new SNIVideoAnalyticsAction("user.scrub");

    /**
     * Protected, so new values come only from subclasses or this package.
     */
    protected SNIVideoAnalyticsAction(String value) {
        super(value);
    }
}
