/*
 * Record of a subscribed container's id, a modification time in milliseconds and an auto-update
 * flag. Fields are set only in the constructor and have no setters. equals, hashCode and toString
 * all use the same three values.
 */
package com.torlator.awe.db.watchlist.model;

import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;

public class SubscriptionContainerMeta implements Meta {

  private String mContainerId;

  private long mModifiedAt;

  private boolean mAutoUpdate;

  /**
   * No argument is checked, so containerId may be null. The Objects.equal and hashCode calls
   * accept a null id.
   */
  public SubscriptionContainerMeta(String containerId, long modifiedAtMs, boolean autoUpdate) {
    mContainerId = containerId;
    mModifiedAt = modifiedAtMs;
    mAutoUpdate = autoUpdate;
  }

  public String getContainerId() {
    return mContainerId;
  }
  
  public boolean shouldAutoUpdate() {
    return mAutoUpdate;
  }

  public long getModifiedAt() {
    return mModifiedAt;
  }

  @Override
  public boolean equals(Object o) {
    boolean equal = false;
    if (o instanceof SubscriptionContainerMeta) {
      SubscriptionContainerMeta that = (SubscriptionContainerMeta) o;
      // The longs are boxed and compared by value. Records with the same id and flag but
      // modifiedAt 1000 and 1001 are not equal.
      equal = Objects.equal(this.getContainerId(), that.getContainerId())
          && Objects.equal(this.getModifiedAt(), that.getModifiedAt())
          && this.shouldAutoUpdate() == that.shouldAutoUpdate();
    }
    return equal;
  }

  @Override
  public int hashCode() {
    // Hashes exactly the three fields that equals compares.
    return Objects.hashCode(mContainerId, mModifiedAt, mAutoUpdate);
  }

  @Override
  public String toString() {
    return MoreObjects.toStringHelper(this)
        .add("Container ID", mContainerId)
        .add("Modified At", mModifiedAt)
        .add("Auto Update? ", mAutoUpdate)
        .toString();
  }
}
