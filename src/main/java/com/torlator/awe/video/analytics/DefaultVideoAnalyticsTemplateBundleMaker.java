package com.torlator.awe.video.analytics;

import android.os.Bundle;
import android.text.TextUtils;

import com.torlator.awe.analytics.Analytics;
import com.torlator.awe.auth.AuthProvider;
import com.torlator.awe.data.entity.asset.Video;
import com.torlator.awe.data.entity.asset.VideoType;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;

/**
 * Creates a bundle which contains the default or template analytics dimensions/values.
 */
public class DefaultVideoAnalyticsTemplateBundleMaker implements VideoAnalyticsTemplateBundleMaker {

    @Override
    public Bundle make(VideoAnalyticsParameters parameters) {
        Preconditions.checkNotNull(parameters);

        Bundle vars = new Bundle();
        // Base attributes are written first, and assignBaseAttributes hands the bundle to
        // Analytics.setPageLevelVars before the video, section, provider and segment keys are
        // added.
        assignBaseAttributes(vars);

        Video video = parameters.getVideo();

        assignVideo(vars, video);

        // A null or empty section is reported as "Not Applicable".
        String section = getNonEmptyString(parameters.getSection().orNull());

        vars.putString("AWEAnalyticsContentHub", section);

        Optional<AuthProvider> provider = parameters.getProvider();

        // An absent provider, or one with an empty display name, is reported as "Not Applicable".
        String authName = getNonEmptyString(provider.isPresent() ? provider.get().getDisplayName() : null);

        vars.putString("AWEAnalyticsVideoMVPD", authName);

        // One-based segment index over the video's segment count. Segment 2 of a 4-segment video
        // gives "2:4". The index is 0 only when no video was set.
        String segment = String.format("%d:%d",
            parameters.getSegmentIndex(),
            video.getSegmentCount());

        vars.putString("AWEAnalyticsVideoSegment", segment);

        return vars;
    }

    /**
     * Makes sure that the provided string is a non-empty string.
     *
     * @param string The input string
     * @return The input string, or "Not Applicable" if the string is empty.
     */
    protected String getNonEmptyString(String string) {
        return TextUtils.isEmpty(string) ? "Not Applicable" : string;
    }

    /**
     * Assigns the base attributes used for every video event.
     *
     * @param bundle The bundle we're assigning base attributes too.
     */
    protected void assignBaseAttributes(Bundle bundle) {
        Preconditions.checkNotNull(bundle);

        bundle.putString("AWEAnalyticsVideoScreen", "Full");
        // Day part and bitrate are always empty strings here, not "Not Applicable".
        bundle.putString("AWEAnalyticsVideoDayPart", "");
        bundle.putString("AWEAnalyticsVideoPlayer", "Mobile App Android");
        bundle.putString("AWEAnalyticsVideoPlayerType", "Distributed");
        bundle.putString("AWEAnalyticsVideoBitrate", "");

        Analytics.setPageLevelVars(bundle);
    }

    /**
     * Assigns dimensions the {@link com.torlator.awe.data.entity.asset.Video}
     * object.
     *
     * @param bundle The bundle we're assigning values too.
     * @param video  The video which has all the fun stuff.
     */
    protected void assignVideo(Bundle bundle, Video video) {
        Preconditions.checkNotNull(bundle);
        Preconditions.checkNotNull(video);

        bundle.putString("AWEAnalyticsVideoId", video.getAssetId());

        // Duration is stored as an int, unlike the string values around it.
        bundle.putInt("AWEAnalyticsVideoDuration", video.getTotalDuration());
        bundle.putString("AWEAnalyticsVideoTitle", video.getGeneralInfo().getTitle());
        bundle.putString("AWEAnalyticsProgram", video.getParentInfo().getParentTitle());
        bundle.putString("AWEAnalyticsVideoStatus", video.getAuthInfo().requiresAuth() ? "Restricted" : "Unrestricted");

        VideoType type = video.getType();
        // Joined with a space, so a type value "T" gives "VOD T", while the event type string uses
        // dots.
        String videoType = String.format("%s %s", "VOD", type.getValue());

        bundle.putString("AWEAnalyticsVideoContent", videoType);
    }
}
