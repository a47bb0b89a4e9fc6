/*
 * Turns an Android Bundle of analytics values into a string map of context data. extract keeps
 * only the Bundle keys listed in BUNDLE_KEY_MAP and renames each to its mapped name. It turns each
 * value into a string and lowercases both key and value. The caller gets a new map each time, and
 * a null or empty Bundle gives an empty map.
 */
package com.alsania.watcher.analytics;

import android.os.Bundle;

import com.torlator.log.Logger;
import com.google.common.collect.Maps;

import java.util.Map;
import java.util.Set;

public class ScrippsEventBundleExtractor implements OmnitureEventBundleExtractor {
    private static final Logger LOGGER = new Logger(ScrippsEventBundleExtractor.class);

    /**
     * Maps each accepted Bundle key to the context name it becomes. Bundle entries with any other
     * key are dropped, including those under SNIAnalytics' VAR_AD_DURATION, VAR_AD_ID and
     * VAR_AD_SLOT, which have no entry here. The map is static and shared by every instance, so an
     * entry added at runtime changes all extractors.
     */
    static protected Map<String, String> BUNDLE_KEY_MAP = Maps.newHashMap();

    static {
        BUNDLE_KEY_MAP.put("AWEAnalyticsContentHub", "contenthub");
        BUNDLE_KEY_MAP.put("AWEAnalyticsTitle", "title");
        BUNDLE_KEY_MAP.put("AWEAnalyticsSocial", "social");
        BUNDLE_KEY_MAP.put("AWEAnalyticsSearchQuery", "searchTerm");
        BUNDLE_KEY_MAP.put("AWEAnalyticsProgram", "program");

        BUNDLE_KEY_MAP.put("AWEAnalyticsVideoTitle", "videotitle");
        BUNDLE_KEY_MAP.put("AWEAnalyticsVideoDayPart", "videodaypart");
        BUNDLE_KEY_MAP.put("AWEAnalyticsVideoContent", "videocontent");
        BUNDLE_KEY_MAP.put("VAR_VIDEO_AD_ID", "videoadid");
        BUNDLE_KEY_MAP.put("AWEAnalyticsVideoPlayer", "videoplayer");
        BUNDLE_KEY_MAP.put("AWEAnalyticsVideoId", "videoid");
        BUNDLE_KEY_MAP.put("AWEAnalyticsVideoMVPD", "videomvpd");
        BUNDLE_KEY_MAP.put("AWEAnalyticsVideoPlayerType", "videoplayertype");
        BUNDLE_KEY_MAP.put("AWEAnalyticsVideoBitrate", "videobitrate");
        BUNDLE_KEY_MAP.put("AWEAnalyticsVideoScreen", "videoscreen");
        BUNDLE_KEY_MAP.put("AWEAnalyticsVideoStatus", "videostatus");
        BUNDLE_KEY_MAP.put("AWEAnalyticsVideoSegment", "videoseg");
        BUNDLE_KEY_MAP.put("AWEAnalyticsVideoVODDd", "videovodad");

        BUNDLE_KEY_MAP.put("AWEAnalyticsVideoVOD", "videovod");
        BUNDLE_KEY_MAP.put("AWEAnalyticsVideoVODClipad", "videovodclipad");
        BUNDLE_KEY_MAP.put("AWEAnalyticsVideoVODClip", "videovodclip");

        BUNDLE_KEY_MAP.put("AWEAnalyticsAuthenticationNetwork", "passnetwork");
        BUNDLE_KEY_MAP.put("AWEAnalyticsAuthenticationMVPD", "passmvpd");
        BUNDLE_KEY_MAP.put("AWEAnalyticsAuthenticationAuthen", "passauthen");
        BUNDLE_KEY_MAP.put("AWEAnalyticsAuthenticationAuthorize", "passauthorize");
        BUNDLE_KEY_MAP.put("AWEAnalyticsAuthenticationGUID", "passguid");

        BUNDLE_KEY_MAP.put("AWEAnalyticsVideoVODAdStart", "videovodadstart");
        BUNDLE_KEY_MAP.put("AWEAnalyticsVideoVODAdEnd", "videovodadend");
        BUNDLE_KEY_MAP.put("AWEAnalyticsVideoVODDisplayad", "videovoddisplayad");
        BUNDLE_KEY_MAP.put("AWEAnalyticsVideoVODStart", "videovodstart");
        BUNDLE_KEY_MAP.put("AWEAnalyticsVideoVODSegStart", "videovodsegstart");
        BUNDLE_KEY_MAP.put("AWEAnalyticsVideoVODSegend", "videovodsegend");
        BUNDLE_KEY_MAP.put("AWEAnalyticsVideoVODEnd", "videovodend");
        BUNDLE_KEY_MAP.put("AWEAnalyticsVideoVODScrub", "videovodscrub");
        BUNDLE_KEY_MAP.put("AWEAnalyticsVideoVODPause", "videovodpause");

        BUNDLE_KEY_MAP.put("AWEAnalyticsVideoVODClipAdStart", "videovodclipadstart");
        BUNDLE_KEY_MAP.put("AWEAnalyticsVideoVODClipAdEnd", "videovodclipadend");
        BUNDLE_KEY_MAP.put("AWEAnalyticsVideoVODClipDisplayAd", "videovodclipdisplayad");
        BUNDLE_KEY_MAP.put("AWEAnalyticsVideoVODClipStart", "videovodclipstart");
        BUNDLE_KEY_MAP.put("AWEAnalyticsVideoVODClipEnd", "videovodclipend");
        BUNDLE_KEY_MAP.put("AWEAnalyticsVideoVODClipScrub", "videovodclipscrub");
        BUNDLE_KEY_MAP.put("AWEAnalyticsVideoVODClipAdPause", "videovodclippause");

        BUNDLE_KEY_MAP.put("AWEAnalyticsAuthenticationLanding", "passlanding");
        BUNDLE_KEY_MAP.put("AWEAnalyticsAuthenticationMVPDSelector", "passmvpdselector");
        BUNDLE_KEY_MAP.put("AWEAnalyticsAuthenticationSelected", "passselected");
        BUNDLE_KEY_MAP.put("AWEAnalyticsAuthenticationSignIn", "passsignin");
        BUNDLE_KEY_MAP.put("AWEAnalyticsAuthenticationAuthenSuccess", "passauthensuccess");
        BUNDLE_KEY_MAP.put("AWEAnalyticsAuthenticationAuthenFail", "passauthenfail");
        BUNDLE_KEY_MAP.put("AWEAnalyticsAuthenticationAuthorizeSuccess", "passauthorizesuccess");
        BUNDLE_KEY_MAP.put("AWEAnalyticsAuthenticationauthorizeFail", "passauthorizefail");
        // Mixed-case targets such as videoSCRID and videoWindowing leave extract lowercased, as
        // videoscrid and videowindowing.
        BUNDLE_KEY_MAP.put("AWEAnalyticsVideoScrId", "videoSCRID");
        BUNDLE_KEY_MAP.put("AWEAnalyticsVideoEpisodeType", "videoWindowing");
    }

    @Override
    public Map<String, String> extract(Bundle eventBundle) {
        Map<String, String> map = Maps.newHashMap();

        if (eventBundle != null) {
            Set<String> keys = eventBundle.keySet();

            String key;
            String value;
            // Only the Bundle's own keys are walked, so a mapped key missing from the Bundle adds
            // nothing to the result, not even an empty entry.
            for (String bundleKey : keys) {
                if (BUNDLE_KEY_MAP.containsKey(bundleKey)) {

                    key = BUNDLE_KEY_MAP.get(bundleKey);
                    // Bundle values are untyped; String.valueOf turns an Integer 42 into "42" and
                    // Boolean TRUE into "true".
                    Object o = eventBundle.get(bundleKey);
                    // A key present with a null value still yields an entry, with the empty string
                    // as its value.
                    value = "";
                    if (o != null) {
                        value = String.valueOf(o);
                    }

                    // Both sides are lowercased: Bundle key AWEAnalyticsVideoTitle with value "My
                    // Show" ends up as videotitle mapped to "my show". Every target listed above
                    // stays distinct after lowercasing, so each accepted Bundle key fills its own
                    // entry.
                    map.put(key.toLowerCase(), value.toLowerCase());
                    // The log shows the mapped name and the value before lowercasing.
                    LOGGER.dFormat("[extract]" +
                                    " mapped key (%s -> %s) and value: %s",
                            bundleKey, key, value);
                }

            }
        }

        return map;
    }


}
