/*
 * Holds a required container together with a mutable, ordered list of its videos. Callers build
 * the list through the collection constructor or addVideo. getVideoList returns the live list
 * rather than a copy. Equality and hashing include the list, so they change whenever videos are
 * added.
 */
package com.torlator.awe.db.watchlist.model;

import com.torlator.awe.data.Maybe;
import com.torlator.awe.data.entity.asset.BaseContainer;
import com.torlator.awe.data.entity.asset.Video;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;

import java.util.Collection;
import java.util.List;

public class SubscribedContainer {

  private final BaseContainer mContainer;

  /**
   * The list is created with the object and never replaced. Every constructor and addVideo write
   * into this single instance.
   */
  private final List<Video> mVideoList = Lists.newArrayList();

  public SubscribedContainer(BaseContainer container) {
    mContainer = Preconditions.checkNotNull(container);
  }

  public SubscribedContainer(BaseContainer container, Collection<Video> videos) {
    mContainer = Preconditions.checkNotNull(container);
    // The collection's elements are copied into the owned list, so later changes to the argument
    // collection do not reach this object. A null collection makes ArrayList.addAll throw
    // NullPointerException.
    mVideoList.addAll(videos);
  }

  public BaseContainer getContainer() {
    return mContainer;
  }

  public List<Video> getVideoList() {
    // Returns the internal list itself. Changes a caller makes through it alter equals and
    // hashCode too.
    return mVideoList;
  }

  public void addVideo(Video video) {
    Preconditions.checkNotNull(video);
    mVideoList.add(video);
  }

  @Override
  public boolean equals(Object o) {
    boolean equal = false;
    if (o instanceof SubscribedContainer) {
      SubscribedContainer that = (SubscribedContainer) o;
      // List equality is order-sensitive: [a, b] and [b, a] under the same container are not
      // equal.
      equal = Objects.equal(this.getContainer(), that.getContainer())
          && Objects.equal(this.getVideoList(), that.getVideoList());
    }
    return equal;
  }

  /**
   * mContainer is never null after construction, so only the asset id can be missing. Both
   * branches return through Maybe.object, the second with null.
   */
  public Maybe<String, Error> getSubscribedContainerAssetId() {
    if (mContainer != null && mContainer.getAssetId() != null) {
      return Maybe.object(mContainer.getAssetId());
    }

    return Maybe.object(null);
  }

  @Override
  public int hashCode() {
    // Because this hash depends on the mutable list, an instance whose list changes while stored
    // in a HashSet or as a map key can no longer be found there.
    return Objects.hashCode(mContainer, mVideoList);
  }

  @Override
  public String toString() {
    return MoreObjects.toStringHelper(this)
        .addValue(mContainer)
        .addValue(mVideoList)
        .toString();
  }

}
