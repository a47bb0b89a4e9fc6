package com.torlator.awe.video.analytics;

import android.os.Bundle;

import com.torlator.awe.analytics.VideoAnalyticsAction;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;

/**
 * Represents a fully formed Analytics Request.
 */
public class VideoAnalyticsRequest {

    private final Bundle mBundle;
    private final VideoAnalyticsAction mAction;

    /**
     * Creates a request which contains the action and bundle which can be posted
     * to a library.
     *
     * @param action The video action
     * @param bundle The bundle that contains the variables that represent the request.
     */
    public VideoAnalyticsRequest(VideoAnalyticsAction action, Bundle bundle) {
        // Neither argument is checked. postVideoEvent dereferences the action, so a null action
        // fails there.
        super();
        mAction = action;
        mBundle = bundle;
    }

    /**
     * Returns the action of this analytics request.
     *
     * @return The action
     */
    public VideoAnalyticsAction getAction() {
        return mAction;
    }

    /**
     * Returns the bundle of this analytics request.
     *
     * @return The bundle
     */
    public Bundle getBundle() {
        return mBundle;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof VideoAnalyticsRequest) {
            VideoAnalyticsRequest other = (VideoAnalyticsRequest) obj;

            // Bundle does not override equals, so bundles are compared by reference. Two requests
            // with equal contents in distinct bundles are not equal.
            return Objects.equal(this.getAction(), other.getAction()) && Objects.equal(this.getBundle(), other.getBundle());
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Hashing the Bundle also uses its identity, consistent with equals.
        return Objects.hashCode(mAction, mBundle);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("Action", mAction)
                .add("Bundle", mBundle)
                .toString();
    }
}
