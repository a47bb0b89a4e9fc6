package com.torlator.awe.analytics;

import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.TextUtils;

import com.torlator.awe.data.Maybe;
import com.torlator.awe.data.entity.asset.AssetTypeDescriptor;
import com.torlator.awe.data.entity.asset.BaseContainer;
import com.torlator.awe.data.entity.asset.ContainerType;
import com.torlator.awe.data.entity.asset.Video;
import com.torlator.awe.data.entity.asset.VideoType;
import com.google.common.base.Preconditions;

/**
 * A Utility to handle analytics data. Methods in this class should fit any analytics related needs
 * within the app.
 */
public class AnalyticsHelper {

    private AnalyticsHelper() {
    }

    /**
     * Builds the page level analytics bundle for a share action, including the package of the
     * chosen share target.
     */
    public static Bundle getGenericShareBundle(final ResolveInfo resolveInfo,
            final String analyticsSection) {

        // Both checks throw before any bundle is built. A null resolveInfo gives a
        // NullPointerException, and a null or empty section gives an IllegalArgumentException.
        Preconditions.checkNotNull(resolveInfo);
        Preconditions.checkArgument(!TextUtils.isEmpty(analyticsSection),
                "Analytics section must not be empty: %s", analyticsSection);

        final Bundle vars = new Bundle();
        vars.putString("AWEAnalyticsContentHub", analyticsSection);
        // This runs after the content hub is set and before the social package is added. Any key
        // it writes can replace the hub value but not the social one.
        Analytics.setPageLevelVars(vars);

        // The share target's package name is recorded as the social destination.
        final String socialString = resolveInfo.activityInfo.packageName;
        vars.putString("AWEAnalyticsSocial", socialString);
        return vars;
    }

    /**
     * Get the analytics bundle for a container.
     *
     * @param container BaseContainer object to extract analytics data from.
     * @param resolveInfo Resolve activity for the current share action.
     * @param analyticsSection The section of the app we are currently on.
     * @return Bundle containing analytics data for a share action
     */
    public static Bundle getAnalyticsShareBundle(final BaseContainer container,
            final ResolveInfo resolveInfo, final String analyticsSection) {
        Preconditions.checkNotNull(container);

        final Bundle vars = getGenericShareBundle(resolveInfo, analyticsSection);

        final AssetTypeDescriptor type = container.getAssetTypeDescriptor();
        final Maybe<AssetTypeDescriptor.SubType, Void> subType = type.getSubtype();
        if (subType.isPresent()) {
            // The cast assumes a container's subtype is always a ContainerType. Any other SubType
            // class would throw a ClassCastException here.
            final ContainerType containerType = (ContainerType) subType.getObject();
            // Matching is by value, not identity, so equal-valued ContainerType instances match
            // too. Other subtypes, or no subtype, leave AWEAnalyticsAssetType unset.
            if (ContainerType.MOVIE.getValue().equals(containerType.getValue())) {
                vars.putString("AWEAnalyticsAssetType",
                        "VOD Movie");
            } else if (ContainerType.SHOW.getValue().equals(containerType.getValue())) {
                vars.putString("AWEAnalyticsAssetType",
                        "VOD Show");
            }
        }

        return vars;
    }

    /**
     * Get the analytics bundle for any video.
     *
     * @param video Video object to extract analytics data from
     * @param resolveInfo Resolve activity for the current share action.
     * @param analyticsSection The section of the app we are currently on.
     * @return Bundle containing analytics data for a share action
     */
    public static Bundle getAnalyticsShareBundle(final Video video, final ResolveInfo resolveInfo,
            final String analyticsSection) {

        Preconditions.checkNotNull(video);

        final Bundle vars = getGenericShareBundle(resolveInfo, analyticsSection);

        final VideoType type = video.getType();
        // getAuthInfo() is dereferenced, so every video passed here must carry auth info.
        vars.putBoolean("AWEAnalyticsRequiresAuth", video.getAuthInfo().requiresAuth());

        // Video types other than these three leave AWEAnalyticsAssetType unset.
        if (type == VideoType.EPISODE) {
            vars.putString("AWEAnalyticsAssetType",
                    "VOD Episode");
        } else if(type == VideoType.CLIP) {
            vars.putString("AWEAnalyticsAssetType",
                    "VOD Clip");
        } else if (type == VideoType.MOVIE) {
            vars.putString("AWEAnalyticsAssetType",
                    "VOD Movie");
        }

        // Video vars are added last, after the share and asset type keys.
        Analytics.setVideoVars(vars, video, null);
        return vars;
    }

}
