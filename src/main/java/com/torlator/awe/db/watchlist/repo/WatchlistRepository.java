/*
 * Declares the storage operations for watchlist data: progress records keyed by video id,
 * subscription containers keyed by container id, and subscription videos keyed by video id and
 * grouped by container. The single-id finders return Optional, so a missing record comes back
 * absent rather than null. The list finders return collections, and the array-taking removes are
 * batch forms of the single-id deletes.
 */
package com.torlator.awe.db.watchlist.repo;

import com.torlator.awe.db.watchlist.model.SubscriptionContainerMeta;
import com.torlator.awe.db.watchlist.model.SubscriptionVideoMeta;
import com.torlator.awe.db.watchlist.model.VideoProgressMeta;
import com.google.common.base.Optional;

import java.util.List;
import java.util.Map;

public interface WatchlistRepository {
    public List<VideoProgressMeta> findAllAssetProgressMetas();
    public List<SubscriptionContainerMeta> findAllSubscriptionContainerMetas();

    public void addVideoProgressMeta(String videoId, long watchTimeMs, long durationMs);
    public Optional<VideoProgressMeta> findVideoProgressMetaById(String videoId);
    public void removeVideoProgress(String videoId);

    public Optional<SubscriptionContainerMeta> findSubscriptionContainerMetasById(String containerId);
    public Optional<SubscriptionVideoMeta> findSubscriptionVideoMetasById(String videoId);
    public void addSubscriptionContainerMeta(String containerId, boolean isSeasonPass);
    public void removeSubscriptionContainerMetaById(String containerId);
    public void removeAllSubscriptionVideoMetaByContainerId(String containerId);
    public void addSubscriptionVideoMeta(String videoId, String containerId, boolean isDeleted);
    /**
     * Each map entry pairs a video id key with its container id value, and every entry is written
     * with the same isDeleted flag.
     */
    public void addSubscriptionVideoMetas(Map<String, String> videoContainerIds, boolean isDeleted);
    public void removeSubscriptionVideoMetaById(String videoId);
    public List<SubscriptionVideoMeta> findAllAddedSubscriptionVideoMetasByContainerId(String containerId);
    public List<SubscriptionVideoMeta> findAllDeletedSubscriptionVideoMetasByContainerId(String containerId);
    /**
     * Batch form of removeVideoProgress; the implementation does nothing for null or empty arrays.
     */
    public void removeVideosProgress(String[] videoIds);
    public void removeSubscriptionContainerMetasById(String[] containerIds);
    public void removeAllSubscriptionVideoMetaByContainerIds(String[] containerIds);
}
