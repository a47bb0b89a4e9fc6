/*
 * Immutable event pairing a non-null video id with its container id, the counterpart of
 * VideoSubscribedEvent with its own getType constant. Two events are equal only when both ids
 * match. A VideoSubscribedEvent with the same pair is never equal because of the instanceof test.
 */
package com.torlator.awe.db.watchlist.event;

import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;

public class VideoUnsubscribedEvent implements WatchlistEvent {

  public static final int EVENT_TYPE = 1422285884;

  private final String mVideoId;

  private final String mContainerId;

  public VideoUnsubscribedEvent(String videoId, String containerId) {
    Preconditions.checkNotNull(videoId);
    // The container id is as mandatory as the video id, so a video cannot be reported without a
    // container.
    Preconditions.checkNotNull(containerId);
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
  public boolean equals(Object o) {
    boolean equal = false;
    if (o instanceof VideoUnsubscribedEvent) {
      VideoUnsubscribedEvent that = (VideoUnsubscribedEvent) o;
      // The short-circuit && skips the container comparison as soon as the video ids differ.
      equal = Objects.equal(this.getVideoId(), that.getVideoId())
          && Objects.equal(this.getContainerId(), that.getContainerId());
    }
    return equal;
  }

  @Override
  public int hashCode() {
    // Hashed from the same two fields as equals, so the equals/hashCode contract holds.
    return Objects.hashCode(mVideoId, mContainerId);
  }

  @Override
  public String toString() {
    return MoreObjects.toStringHelper(this)
        .add("VIDEO ID", mVideoId)
        .add("CONTAINER ID", mContainerId)
        .toString();
  }

  @Override
  public int getType() {
    return EVENT_TYPE;
  }
}
