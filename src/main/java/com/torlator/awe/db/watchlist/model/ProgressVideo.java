/*
 * Pairs a video with its progress record. The constructor requires both to be non-null and to
 * refer to the same asset id. Both fields are final, so that match is established once at
 * construction.
 */
package com.torlator.awe.db.watchlist.model;

import android.text.TextUtils;

import com.torlator.awe.data.entity.asset.Video;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;

public class ProgressVideo {

  private final Video mVideo;

  private final VideoProgressMeta mVideoProgressMeta;

  public ProgressVideo(Video video, VideoProgressMeta videoProgressMeta) {
    Preconditions.checkNotNull(video);
    Preconditions.checkNotNull(videoProgressMeta);
    // TextUtils.equals counts two nulls as equal, so a null asset id passes when the meta's video
    // id is also null. Mismatched ids throw IllegalArgumentException.
    Preconditions.checkArgument(TextUtils.equals(video.getAssetId(), videoProgressMeta.getVideoId()));
    mVideo =  video;
    mVideoProgressMeta = videoProgressMeta;
  }

  public Video getVideo() {
    return mVideo;
  }

  public VideoProgressMeta getVideoProgressMeta() {
    return mVideoProgressMeta;
  }

  @Override
  public int hashCode() {
    // Combines the same two fields that equals compares, so equal pairs hash alike.
    return Objects.hashCode(mVideo, mVideoProgressMeta);
  }

  @Override
  public String toString() {
    return MoreObjects.toStringHelper(this)
        .addValue(mVideo)
        .addValue(mVideoProgressMeta)
        .toString();
  }

  @Override
  public boolean equals(Object o) {
    boolean equal = false;
    if (o instanceof ProgressVideo) {
      ProgressVideo that = (ProgressVideo) o;
      // Equality relies on the equals of Video and VideoProgressMeta. A changed watched time gives
      // a different ProgressVideo.
      equal = Objects.equal(this.getVideo(), that.getVideo())
          && Objects.equal(this.getVideoProgressMeta(), that.getVideoProgressMeta());
    }
    return equal;
  }
}
