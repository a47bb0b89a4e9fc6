/*
 * Wraps a single video id and bases equality, hash code and string form on that id alone, so two
 * requests for the same id, or both with none, are equal and hash alike.
 */
package com.torlator.awe.data.request;

import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;

/**
 * This class represents a request for a video
 *
 * You can extend it to add additional parameters.
 */
public class VideoDetailRequest {

    private String mVideoId;

    public VideoDetailRequest() { }

    public VideoDetailRequest(String videoId) {
        this.mVideoId = videoId;
    }


    public String getVideoId() {
        return mVideoId;
    }

    public void setVideoId(String videoId) {
        mVideoId = videoId;
    }

    @Override
    public int hashCode() {
        // Uses the same single field as equals, so equal requests get equal hash codes.
        return Objects.hashCode(mVideoId);
    }


    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .addValue(mVideoId)
            .toString();
    }

    @Override
    public boolean equals(Object object) {
        // instanceof rejects null and accepts subclasses, which are then compared by video id
        // only.
        if (object instanceof VideoDetailRequest) {
            VideoDetailRequest that = (VideoDetailRequest) object;
            return Objects.equal(this.getVideoId(), that.getVideoId());
        }
        return false;
    }
}
