/*
 * Builds the variable Bundle that the builders below attach to their video analytics requests.
 * make fills fixed base attributes first, then per-video fields, then section, provider and
 * segment values. It adds two more fields only when the video is an SNIVideo. An absent or empty
 * section or provider name is written as "Not Applicable" instead of being left out.
 */
package com.alsania.watcher.video.analytics;

import android.os.Bundle;
import android.text.TextUtils;

import com.torlator.awe.analytics.Analytics;
import com.torlator.awe.auth.AuthProvider;
import com.torlator.awe.data.entity.asset.Video;
import com.torlator.awe.data.entity.asset.VideoType;
import com.torlator.awe.video.analytics.VideoAnalyticsParameters;
import com.torlator.awe.video.analytics.VideoAnalyticsTemplateBundleMaker;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.alsania.watcher.data.entity.asset.SNIVideo;

public class SNIVideoAnalyticsTemplateBundleMaker implements VideoAnalyticsTemplateBundleMaker {

    @Override
    public Bundle make(VideoAnalyticsParameters parameters) {
        Preconditions.checkNotNull(parameters);

        Bundle vars = new Bundle();
        assignBaseAttributes(vars);

        Video video = parameters.getVideo();
        assignVideo(vars, video);

        Optional<String> section = parameters.getSection();
        // An absent section becomes null through orNull and is then replaced by the fallback text.
        vars.putString("AWEAnalyticsContentHub", getNonEmptyString(section.orNull()));

        Optional<AuthProvider> provider = parameters.getProvider();
        // Covers both an absent provider and a provider whose display name is empty.
        vars.putString("AWEAnalyticsVideoMVPD", getNonEmptyString(provider.isPresent() ? provider.get().getDisplayName() : null));

        // Index and count are joined by a colon; for example, segment index 2 of a 5-segment video
        // gives "2:5".
        String segment = String.format("%d:%d", parameters.getSegmentIndex(), video.getSegmentCount());
        vars.putString("AWEAnalyticsVideoSegment", segment);

        // Other Video types leave these two keys unset.
        if (video instanceof SNIVideo) {
            vars.putString("AWEAnalyticsVideoScrId", ((SNIVideo) video).getScrId());
            vars.putString("AWEAnalyticsVideoEpisodeType", ((SNIVideo) video).getEpisodeType());
        }

        return vars;
    }

    /**
     * Returns the fallback for both null and "", since TextUtils.isEmpty treats them alike.
     */
    protected String getNonEmptyString(String value) {
        return TextUtils.isEmpty(value) ? "Not Applicable" : value;
    }

    protected void assignBaseAttributes(Bundle vars) {
        Preconditions.checkNotNull(vars);

        vars.putString("AWEAnalyticsVideoScreen", "Full");
        vars.putString("AWEAnalyticsVideoDayPart", "");
        vars.putString("AWEAnalyticsVideoPlayer", "Mobile App Android");
        vars.putString("AWEAnalyticsVideoPlayerType", "Distributed");
        vars.putString("AWEAnalyticsVideoBitrate", "");
        // Runs while vars holds only the five base attributes, before any video fields are added.
        Analytics.setPageLevelVars(vars);
    }

    protected void assignVideo(Bundle vars, Video video) {
        Preconditions.checkNotNull(vars);
        // A null video fails here with NullPointerException rather than deeper in the getters.
        Preconditions.checkNotNull(video);

        vars.putString("AWEAnalyticsVideoId", video.getAssetId());
        vars.putInt("AWEAnalyticsVideoDuration", video.getTotalDuration());
        vars.putString("AWEAnalyticsVideoTitle", video.getGeneralInfo().getTitle());
        vars.putString("AWEAnalyticsProgram", video.getParentInfo().getParentTitle());
        // Marked Restricted only when the video's auth info says auth is required.
        vars.putString("AWEAnalyticsVideoStatus", video.getAuthInfo().requiresAuth() ? "Restricted" : "Unrestricted");

        VideoType type = video.getType();
        // Prefixes the type value with "VOD", so a type value X becomes "VOD X".
        String videoContentValue = String.format("%s %s", "VOD", type.getValue());
        vars.putString("AWEAnalyticsVideoContent", videoContentValue);
    }
}
