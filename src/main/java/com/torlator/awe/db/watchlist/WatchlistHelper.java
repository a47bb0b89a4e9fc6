package com.torlator.awe.db.watchlist;

import com.torlator.awe.data.entity.asset.BaseAsset;
import com.torlator.awe.data.entity.asset.BaseContainer;
import com.torlator.awe.data.entity.asset.Video;
import com.torlator.awe.db.watchlist.model.SubscribedContainer;
import com.torlator.awe.db.watchlist.model.SubscriptionVideoMeta;
import com.torlator.awe.db.watchlist.repo.WatchlistRepository;
import com.google.common.base.Optional;
import com.google.common.base.Predicate;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.json.JSONException;

/**
 * Builds the video set for a watchlist container by combining fetched asset data with the added
 * and deleted records kept in the repository.
 */
public class WatchlistHelper {
    private final WatchlistRepository mWatchlistRepository;
    private final AssetFetcher mAssetFetcher;

    public WatchlistHelper(final WatchlistRepository watchlistRepository,
                           final AssetFetcher assetFetcher) {
        mWatchlistRepository = watchlistRepository;
        mAssetFetcher = assetFetcher;
    }

    /**
     * It is up to the client to handle transport errors, etc..
     *
     * WARNING! This method is synchronous and runs multiple http requests and this must not be run on the UI thread!
     *
     * @param containerId the container ID
     * @param isSeasonPass whether all of the container's videos should be included
     * @param onErrorListener notified of errors while fetching videos
     * @return the container together with its valid videos
     * @throws Exception if the container cannot be retrieved
     */
    public Optional<SubscribedContainer> findSubscribedContainerById(final String containerId,
                                                                     boolean isSeasonPass,
                                                                      final OnErrorListener onErrorListener)
            throws Exception {

        // Failures fetching the container propagate to the caller. Video failures mostly go to the
        // listener instead. The returned Optional is always present.
        BaseContainer container = mAssetFetcher.getContainerById(containerId);
        List<Video> videoList = getAllValidVideosForContainer(containerId, isSeasonPass, onErrorListener);
        return Optional.of(new SubscribedContainer(container, videoList));
    }

    /**
     * @param containerId the container ID
     * @param isAutoUpdate whether all of the container's videos should be fetched
     * @param onErrorListener notified of errors while fetching videos
     * @return A collection of all videos required to show this container in the watchlist.
     *
     * WARNING! This method is synchronous and runs multiple http requests and this must not be run on the UI thread!
     *
     * @throws org.json.JSONException
     * @throws WatchlistHttpException if there was as HTTP error whilst trying to retrieve asset data
     */
    public List<Video> getAllValidVideosForContainer(final String containerId,
                                                      boolean isAutoUpdate,
                                                      final OnErrorListener onErrorListener)
            throws JSONException, WatchlistHttpException {
        // Keeps first-seen order and drops videos that are equal under Video's equals and
        // hashCode, such as one both fetched for the container and added manually.
        final Set<Video> results = Sets.newLinkedHashSet();

        //if the season pass is set to autoupdate, fetch all of the container's videos
        if (isAutoUpdate) {
            try {
                final List<Video> videos = mAssetFetcher.getAllVideosByContainerId(containerId);
                results.addAll(videos);
            } catch (WatchlistHttpException e) {
                // HTTP errors are rethrown to the caller.
                throw e;
            } catch (Exception e) {
                // Any other failure is reported and ends the method with an empty list, so added
                // videos are not fetched either.
                onErrorListener.onError(e);
                return ImmutableList.of();
            }
        }

        //grab all of the videos that were added from the episode list
        List<Video> addedVideos = getAllAddedVideos(containerId, onErrorListener);
        // Videos that fail to fetch were reported to the listener and are simply missing here.
        results.addAll(addedVideos);

        //remove any videos that were specifically deleted from the container
        final List<Video> removedVideos = getAllRemovedVideos(containerId, onErrorListener);
        // Removal matches on asset ID, not equality, so a deleted record removes the video even if
        // other fields differ. Each result is checked against every removed video.
        Iterables.removeIf(results, new Predicate<Video>() {
            @Override
            public boolean apply(Video input) {
                for (Video removedVideo : removedVideos) {
                    if (removedVideo.getAssetId().equals(input.getAssetId())) {
                        return true;
                    }
                }
                return false;
            }
        });

        //finally remove any videos that are expired
        Iterable<Video> iterable = Iterables.filter(results, new Predicate<Video>() {
            @Override
            public boolean apply(Video input) {
                return !isAssetExpired(input);
            }
        });

        return ImmutableList.copyOf(iterable);
    }

    /**
     * Expiration dates are compared in whole seconds. For example, 12 345 678 ms becomes 12 345 s.
     * An asset expiring exactly in the current second is not yet expired, because the comparison
     * is strictly less-than.
     */
    public boolean isAssetExpired(final BaseAsset asset) {
        long currentSeconds = System.currentTimeMillis() / 1000;
        return (asset.getExpirationDate() < currentSeconds);
    }

    public List<Video> getAllAddedVideos(final String containerId,
                                          final OnErrorListener onErrorListener) {
        List<SubscriptionVideoMeta> addedVideoMeta =
                mWatchlistRepository.findAllAddedSubscriptionVideoMetasByContainerId(containerId);

        return getVideosForMetas(addedVideoMeta, onErrorListener);
    }

    public List<Video> getAllRemovedVideos(final String containerId,
                                          final OnErrorListener onErrorListener) {
        List<SubscriptionVideoMeta> addedVideoMeta =
                mWatchlistRepository.findAllDeletedSubscriptionVideoMetasByContainerId(containerId);

        return getVideosForMetas(addedVideoMeta, onErrorListener);
    }

    /**
     * Manually fetch each video for the given set of metas. Any videos that cannot be fetched
     * will be ignored. An error listener is provided for handling such cases.
     *
     * @param metas a collection of metas to get videos for
     * @return a list of fetched videos
     */
    public List<Video> getVideosForMetas(final Collection<SubscriptionVideoMeta> metas,
                                         final OnErrorListener onErrorListener) {
        final List<Video> results = Lists.newArrayList();

        for (SubscriptionVideoMeta videoMeta : metas) {
            try {
                results.add(mAssetFetcher.getVideoById(videoMeta.getAssetId()));
            } catch (Exception e) {
                // The failed video is skipped and the loop continues with the next meta.
                onErrorListener.onError(e);
            }
        }

        return results;
    }

    public WatchlistRepository getWatchlistRepository() {
        return mWatchlistRepository;
    }

    public AssetFetcher getAssetFetcher() {
        return mAssetFetcher;
    }

    /**
     * Called on the thread running the fetch, possibly once per failed video.
     */
    public static interface OnErrorListener {
        public void onError(final Exception e);
    }
}
