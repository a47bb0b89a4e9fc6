/*
 * Immutable value that holds a video id, a progress position and a total duration in milliseconds.
 * It checks them on construction and compares by all three fields, so two parameters for the same
 * video with different progress are not equal.
 */
package com.torlator.awe.db.watchlist.agent;

import android.text.TextUtils;

import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;

/**
 * In-memory object used to carry the video id, total duration and progress of that video.
 * This data is used to store progress of different videos.
 */
public class ProgressSavingParameter {

    private final String mVideoId;
    private final long mProgressMillis;
    private final long mDurationMillis;

    public ProgressSavingParameter(String videoId, long progress, long duration) {
        // A null or empty id, or a duration of zero or less, throws IllegalArgumentException.
        // Progress is not range-checked, so a negative value or one past the duration is stored as
        // given.
        Preconditions.checkArgument(!TextUtils.isEmpty(videoId));
        Preconditions.checkArgument(duration > 0);

        mVideoId = videoId;
        mProgressMillis = progress;
        mDurationMillis = duration;
    }

    public String getVideoId() {
        return mVideoId;
    }

    public long getProgressMillis() {
        return mProgressMillis;
    }

    public long getDurationMillis() {
        return mDurationMillis;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ProgressSavingParameter) {
            ProgressSavingParameter that = (ProgressSavingParameter) obj;
            return Objects.equal(this.getVideoId(), that.getVideoId()) &&
                    Objects.equal(this.getProgressMillis(), that.getProgressMillis()) &&
                    Objects.equal(this.getDurationMillis(), that.getDurationMillis());
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // The field order differs from equals, but the hash uses the same three fields that equals
        // compares, so equal objects always hash alike.
        return Objects.hashCode(mVideoId, mDurationMillis, mProgressMillis);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("VIDEO ID", mVideoId)
                .add("PROGRESS", mProgressMillis)
                .add("DURATION", mDurationMillis)
                .toString();
    }
}
