/*
 * Record of one video's subscription state: asset id, modification time in milliseconds, owning
 * container id and a deleted flag. Values are fixed at construction, with no setters and no null
 * checks. All four fields take part in equality, hashing and toString.
 */
package com.torlator.awe.db.watchlist.model;

import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;

public class SubscriptionVideoMeta implements Meta {
  private String mAssetId;

  private long mModifiedAt;

  private String mContainerId;

  private boolean mIsDeleted;
  
  /**
   * Argument order is asset id, time, container id, flag. The assignments below run in a different
   * order, which has no effect.
   */
  public SubscriptionVideoMeta(String assetId, long modifiedAtMs, String containerId, boolean isDeleted) {
    mAssetId = assetId;
    mModifiedAt = modifiedAtMs;
    mIsDeleted = isDeleted;
    mContainerId = containerId;
  }

  public boolean isDeleted() {
    return mIsDeleted;
  }
  
  public String getContainerId() {
    return mContainerId;
  }
  
  public String getAssetId() {
    return mAssetId;
  }
  
  public long getModifiedAt() {
    return mModifiedAt;
  }

  @Override
  public boolean equals(Object o) {
    boolean equal = false;
    if (o instanceof SubscriptionVideoMeta) {
      SubscriptionVideoMeta that = (SubscriptionVideoMeta) o;
      // A record marked deleted never equals the same video and time with the flag cleared,
      // because isDeleted is compared too.
      equal = Objects.equal(this.getAssetId(), that.getAssetId())
          && Objects.equal(this.getModifiedAt(), that.getModifiedAt())
          && Objects.equal(this.getContainerId(), that.getContainerId())
          && Objects.equal(this.isDeleted(), that.isDeleted());
    }
    return equal;
  }

  @Override
  public int hashCode() {
    // Hashes the same four fields that equals compares.
    return Objects.hashCode(mAssetId, mModifiedAt, mContainerId, mIsDeleted);
  }

  @Override
  public String toString() {
    return MoreObjects.toStringHelper(this)
        .add("Asset ID", mAssetId)
        .add("Container ID", mContainerId)
        .add("Is Deleted?", mIsDeleted)
        .add("Modified At", mModifiedAt)
        .toString();
  }
}
