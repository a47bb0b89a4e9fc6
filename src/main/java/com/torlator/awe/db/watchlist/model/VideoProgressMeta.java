/*
 * Progress record for one video: its id, a modification time, the watched time and the duration,
 * all times in milliseconds. Values are fixed at construction with no checks, so negative values
 * or a watched time above the duration are kept as given. All four fields decide equality and
 * hashing.
 */
package com.torlator.awe.db.watchlist.model;

import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;

public class VideoProgressMeta implements Meta {

  private String mVideoId;

  private long mModifiedAt;

  private long mWatchedTimeMs;

  private long mDurationMs;

  /**
   * Watched time comes before duration in the arguments, so a call like (id, t, 30000, 60000)
   * means 30 s watched of a 60 s video.
   */
  public VideoProgressMeta(String videoId, long modifiedAtMs, long watchedTimeMs, long durationMs) {
    mVideoId = videoId;
    mModifiedAt = modifiedAtMs;
    mWatchedTimeMs = watchedTimeMs;
    mDurationMs = durationMs;
  }

  public String getVideoId() {
    return mVideoId;
  }

  public long getModifiedAt() {
    return mModifiedAt;
  }

  public long getDurationMs() {
    return mDurationMs;
  }

  public long getWatchedTimeMs(){
    return mWatchedTimeMs;
  }

  @Override
  public boolean equals(Object o) {
    boolean equal = false;
    if(o instanceof VideoProgressMeta) {
      VideoProgressMeta that = (VideoProgressMeta) o;
      // Every field must match. The same video at 30000 ms and at 31000 ms watched gives two
      // unequal records.
      equal = Objects.equal(this.getVideoId(), that.getVideoId())
          && Objects.equal(this.getModifiedAt(), that.getModifiedAt())
          && Objects.equal(this.getDurationMs(), that.getDurationMs())
          && Objects.equal(this.getWatchedTimeMs(), that.getWatchedTimeMs());
    }
    return equal;
  }

  @Override
  public int hashCode() {
    // Field order here differs from the constructor but matches equals, and the set of fields is
    // the same, so the equals/hashCode contract holds.
    return Objects.hashCode(mVideoId, mModifiedAt, mDurationMs, mWatchedTimeMs);
  }

  @Override
  public String toString() {
    return MoreObjects.toStringHelper(this)
        .add("Asset ID", mVideoId)
        .add("Modified At", mModifiedAt)
        .add("DurationMs", mDurationMs)
        .add("WatchedTimeMs", mWatchedTimeMs)
        .toString();
  }

}
