/*
 * Immutable pair of a video id and the id of the container it is tied to. Both ids must be
 * non-empty, and equality, hashing and toString all use both of them.
 */
package com.torlator.awe.db.watchlist.agent;

import android.text.TextUtils;

import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;

/**
 * In-memory object used to contain the video Id with its' containerId that it is associated with.
 */
public class SubscriptionIdTuple {

    private final String mVideoId;
    private final String mContainerId;

    public SubscriptionIdTuple(String videoId, String containerId) {
        // A null or empty id on either side throws IllegalArgumentException before any field is
        // assigned.
        Preconditions.checkArgument(!TextUtils.isEmpty(videoId));
        Preconditions.checkArgument(!TextUtils.isEmpty(containerId));

        mVideoId = videoId;
        mContainerId = containerId;
    }

    public String getVideoId() {
        return mVideoId;
    }

    public String getContainerId() {
        return mContainerId;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof SubscriptionIdTuple) {
            SubscriptionIdTuple that = (SubscriptionIdTuple) obj;
            // Tuples are equal only when both ids match, so the same video under another container
            // is a separate tuple and a separate key in a set or map.
            return Objects.equal(this.getContainerId(), that.getContainerId()) &&
                    Objects.equal(this.getVideoId(), that.getVideoId());
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(mContainerId, mVideoId);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("VIDEO ID", mVideoId)
                .add("CONTAINER ID", mContainerId)
                .toString();
    }
}
