/*
 * Immutable event holding one non-null container id. Two instances are equal when their ids match,
 * and hashCode and toString are built from that same id. getType returns this class's own
 * constant, which differs from the values of the other event classes in this package.
 */
package com.torlator.awe.db.watchlist.event;

import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;

public class ContainerSubscribedEvent implements WatchlistEvent {

  public static final int EVENT_TYPE = 1422285829;

  private final String mContainerId;

  public ContainerSubscribedEvent(String containerId) {
    // Guava throws NullPointerException here, so equals, hashCode and toString never meet a null
    // id.
    Preconditions.checkNotNull(containerId);
    mContainerId = containerId;
  }

  public String getContainerId() {
    return mContainerId;
  }

  @Override
  public boolean equals(Object o) {
    boolean equal = false;
    if (o instanceof ContainerSubscribedEvent) {
      ContainerSubscribedEvent that = (ContainerSubscribedEvent) o;
      // The instanceof test keeps a ContainerUnsubscribedEvent with the same id from counting as
      // equal, even though it holds identical data.
      equal = Objects.equal(this.getContainerId(), that.getContainerId());
    }
    return equal;
  }

  @Override
  public int hashCode() {
    // Hashes only the id, matching equals, so equal events land in the same bucket of a hash set
    // or map.
    return Objects.hashCode(mContainerId);
  }

  @Override
  public String toString() {
    return MoreObjects.toStringHelper(this).add("ID", this.mContainerId).toString();
  }

  @Override
  public int getType() {
    return EVENT_TYPE;
  }

}
