/*
 * Declares analytics variable names and extra event tags. Each tag is built by createTag as root,
 * a dot and a suffix, so SAMPLE_VIDEOS_PAGE is "SampleVideos.page".
 */
package com.alsania.watcher.analytics;

import com.torlator.awe.analytics.Analytics;

public class SNIAnalytics {

    public static final String VAR_AD_DURATION = "VAR_AD_DURATION";
    public static final String VAR_AD_ID = "VAR_AD_ID";
    public static final String VAR_AD_SLOT = "VAR_AD_SLOT";
    /**
     * These two keys match entries in ScrippsEventBundleExtractor's BUNDLE_KEY_MAP, which renames
     * them to videoscrid and videowindowing.
     */
    public static final String VAR_VIDEO_SCRID = "AWEAnalyticsVideoScrId";
    public static final String VAR_VIDEO_EPISODE_TYPE = "AWEAnalyticsVideoEpisodeType";

    public static final String SAMPLE_VIDEOS = "SampleVideos";
    public static final String SAMPLE_VIDEOS_PAGE = createTag(SAMPLE_VIDEOS, "page");

    /**
     * OmnitureVideoEventsMediator treats these internal resumes as starts and rewrites them to the
     * matching start tag.
     */
    public static final String VOD_CLIP_INTERNAL_RESUME = createTag(Analytics.VOD_CLIP, "internal.resume");
    public static final String VOD_EPISODE_INTERNAL_RESUME = createTag(Analytics.VOD_EPISODE, "internal.resume");


    public static final String VOD_CLIP_USER_SCRUB = createTag(Analytics.VOD_CLIP, "user.scrub");
    public static final String VOD_EPISODE_USER_SCRUB = createTag(Analytics.VOD_EPISODE, "user.scrub");

    private static final String createTag(String root, String tag) {
        return String.format("%s.%s", root, tag);
    }
}
