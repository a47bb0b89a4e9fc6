package com.torlator.awe.analytics;

import com.torlator.awe.data.ExtendableEnum;

/**
 * These are the video analytics actions tracked by the platform. Add new actions within the apps
 * using this platform by extending this class and adding the new actions to the extended class.
 * The current set is deemed as sane defaults.
 */
public class VideoAnalyticsAction extends ExtendableEnum<String> {

    /**
     * Protected so that subclasses can declare further actions with their own labels.
     */
    protected VideoAnalyticsAction(String label) {
        super(label);
    }

    /**
     * Each label is the string value held by ExtendableEnum. Dotted labels group the segment, ad
     * and ad set actions.
     */
    public static final VideoAnalyticsAction OPEN = new VideoAnalyticsAction("open");
    public static final VideoAnalyticsAction START = new VideoAnalyticsAction("start");
    public static final VideoAnalyticsAction PAUSE = new VideoAnalyticsAction("pause");
    public static final VideoAnalyticsAction PROGRESS = new VideoAnalyticsAction("progress");
    public static final VideoAnalyticsAction RESUME = new VideoAnalyticsAction("resume");
    public static final VideoAnalyticsAction COMPLETE = new VideoAnalyticsAction("complete");
    public static final VideoAnalyticsAction SCRUB = new VideoAnalyticsAction("scrub");
    public static final VideoAnalyticsAction SEGMENT_START = new VideoAnalyticsAction("segment.start");
    public static final VideoAnalyticsAction SEGMENT_COMPLETE = new VideoAnalyticsAction("segment.complete");
    public static final VideoAnalyticsAction AD_START = new VideoAnalyticsAction("ad.start");
    public static final VideoAnalyticsAction AD_COMPLETE = new VideoAnalyticsAction("ad.complete");
    public static final VideoAnalyticsAction ADSET_START = new VideoAnalyticsAction("adset.start");
    public static final VideoAnalyticsAction ADSET_COMPLETE = new VideoAnalyticsAction("adset.complete");
    public static final VideoAnalyticsAction AD_CLICK = new VideoAnalyticsAction("ad.click");
    
}
