/*
 * Carries out watchlist requests (saved viewing progress, container subscriptions and per-video
 * subscriptions) by running each one as a background task built on WatchlistHelper, whose
 * repository holds the stored records and whose asset fetcher loads the matching assets. Read
 * paths join stored records with fetched assets; while doing so they prune records whose asset is
 * expired or reported permanently not found, so reads can also delete data. Write paths change
 * only repository records and, through a wrapping listener, publish subscribe or unsubscribe
 * events once the caller's listener has been told of success. Registered WatchlistEventListeners
 * share one concurrent set and are called synchronously by publishWatchlistEvent, including from
 * background task code.
 */
package com.torlator.awe.db.watchlist.agent;

import com.torlator.awe.data.entity.asset.BaseContainer;
import com.torlator.awe.data.entity.asset.Video;
import com.torlator.awe.db.watchlist.AssetFetcher;
import com.torlator.awe.db.watchlist.WatchlistHelper;
import com.torlator.awe.db.watchlist.WatchlistHttpException;
import com.torlator.awe.db.watchlist.event.AssetNotFoundEvent;
import com.torlator.awe.db.watchlist.event.ContainerSubscribedEvent;
import com.torlator.awe.db.watchlist.event.ContainerUnsubscribedEvent;
import com.torlator.awe.db.watchlist.event.VideoSubscribedEvent;
import com.torlator.awe.db.watchlist.event.VideoUnsubscribedEvent;
import com.torlator.awe.db.watchlist.event.WatchlistEvent;
import com.torlator.awe.db.watchlist.event.WatchlistEventListener;
import com.torlator.awe.db.watchlist.model.ProgressVideo;
import com.torlator.awe.db.watchlist.model.SubscribedContainer;
import com.torlator.awe.db.watchlist.model.SubscriptionContainerMeta;
import com.torlator.awe.db.watchlist.model.SubscriptionVideoMeta;
import com.torlator.awe.db.watchlist.model.VideoProgressMeta;
import com.torlator.log.Logger;
import com.google.common.base.Joiner;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Each public request builds an anonymous BaseWatchlistAsyncTask bound to the shared helper and
 * the caller's listener, then starts it; the method returns before any repository or network work
 * is done, and results reach the caller only through the listener.
 */
public class DefaultWatchlistAgent implements WatchlistAgent {

    private static final Logger LOGGER = new Logger(DefaultWatchlistAgent.class);
    /**
     * Has to match the whole response body, because isPermanentlyUnavailable uses matches():
     * "Asset abc not found for brand X" qualifies, while the same text with a leading prefix does
     * not.
     */
    protected static final Pattern PATTERN_ASSET_NOT_FOUND = Pattern.compile("Asset (.*) not found for brand.*");

    /**
     * Concurrent set, so listeners may be added or removed while publishWatchlistEvent is
     * iterating; adding the same listener twice keeps a single entry, so it is notified once per
     * event.
     */
    private final Set<WatchlistEventListener> mEventListeners = Sets.newConcurrentHashSet();

    private final WatchlistHelper mWatchlistHelper;

    /**
     * Creates the agent.
     * @param watchlistHelper {@link WatchlistHelper} for interfacing with data source layer
     */
    public DefaultWatchlistAgent(WatchlistHelper watchlistHelper) {
        // Fails fast with NullPointerException, because every task created later dereferences the
        // helper.
        Preconditions.checkNotNull(watchlistHelper);
        mWatchlistHelper = watchlistHelper;
    }

    @Override
    public void getProgressVideoById(final String videoId,
                                     WatchlistRequestListener<ProgressVideo> listener) {

        LOGGER.vFormat("[getProgressVideoById] videoId=%s, listener=%s", videoId, listener);
        BaseWatchlistAsyncTask<String, Void, ProgressVideo> asyncTask
                = new BaseWatchlistAsyncTask<String, Void, ProgressVideo>(mWatchlistHelper, listener) {
            @Override
            protected ProgressVideo doInBackground(String... params) {
                ProgressVideo progressVideo = null;
                String videoId = params[0];

                // A missing progress record is reported as an error and the task yields null; no
                // asset is fetched in that case.
                Optional<VideoProgressMeta> progressMeta = getRepository().findVideoProgressMetaById(videoId);
                if (!progressMeta.isPresent()) {
                    onError(new IllegalArgumentException("ProgressMeta for " + videoId + " not found!"));
                } else {
                    try {
                        Video asset = mWatchlistHelper.getAssetFetcher().getVideoById(videoId);
                        // An expired asset has its progress record deleted and the result stays
                        // null, so the caller gets no video and the record will not be returned
                        // again.
                        if (mWatchlistHelper.isAssetExpired(asset)) {
                            getRepository().removeVideoProgress(videoId);
                        } else {
                            progressVideo = new ProgressVideo(asset, progressMeta.get());
                        }
                    } catch (WatchlistHttpException e) {
                        // Only a 404 carrying the asset-not-found body deletes the progress record
                        // and announces AssetNotFoundEvent; other HTTP failures keep the record
                        // and go to onError, and the result stays null.
                        if (isPermanentlyUnavailable(e)) {
                            getRepository().removeVideoProgress(videoId);
                            publishWatchlistEvent(new AssetNotFoundEvent());
                        } else {
                            onError(e);
                        }
                    } catch (Exception e) {
                        onError(e);
                    }
                }

                return progressVideo;
            }
        };
        asyncTask.execute(videoId);
    }

    /**
     * Checks the HTTP response code and response message to determine if the exception represents
     * an asset that is permanently unavailable (i.e., asset not found).
     *
     * @param exception {@link WatchlistHttpException}
     * @return {@code true} if the asset corresponding to the provided exception is permanently
     *          unavailable (i.e., asset not found), {@code false} otherwise
     */
    protected boolean isPermanentlyUnavailable(final WatchlistHttpException exception) {
        LOGGER.dFormat("Checking HTTP exception: %s", exception);
        // Both conditions must hold: a 404 whose body is absent, or a 500 whose body matches the
        // pattern, both give false, so only a confirmed missing asset leads callers to delete
        // stored records.
        boolean is404 = exception.getResponseCode() == 404;
        boolean notFound = false;
        if (exception.getResponseBody().isPresent()) {
            notFound = PATTERN_ASSET_NOT_FOUND.matcher(exception.getResponseBody().get()).matches();
        }
        return is404 && notFound;
    }

    @Override
    public void deleteProgressVideo(final String videoId, WatchlistRequestListener<Boolean> listener) {

        LOGGER.iFormat("[deleteProgressVideo] videoId=%s, listener=%s", videoId, listener);
        BaseWatchlistAsyncTask<String, Void, Boolean> asyncTask
                = new BaseWatchlistAsyncTask<String, Void, Boolean>(mWatchlistHelper, listener) {
            @Override
            protected Boolean doInBackground(String... params) {
                getRepository().removeVideoProgress(params[0]);
                return true;
            }
        };
        asyncTask.execute(videoId);
    }

    @Override
    public void deleteProgressVideos(String[] videoIds, WatchlistRequestListener<Boolean> listener) {

        final String[] videoIdArray = videoIds;
        // Guava's Joiner throws NullPointerException for a null array or a null element, so such
        // input fails here on the calling thread before any task is started.
        String videoIdStrings = Joiner.on(", ").join(videoIds);
        LOGGER.iFormat("[deleteProgressVideos] videoIds=%s, listener=%s", videoIdStrings, listener);
        BaseWatchlistAsyncTask<String[], Void, Boolean> asyncTask
                = new BaseWatchlistAsyncTask<String[], Void, Boolean>(mWatchlistHelper, listener) {
            @Override
            protected Boolean doInBackground(String[]... params) {
                // The whole array is handed to the repository in one call rather than removed id
                // by id.
                getRepository().removeVideosProgress(params[0]);
                return true;
            }
        };
        asyncTask.execute(videoIdArray);
    }

    @Override
    public void saveProgressVideo(final String videoId, long watchedTimeMs,
                                  long durationMs, WatchlistRequestListener<Boolean> listener) {

        LOGGER.iFormat("[saveProgressVideo]: VIDEOID: %s, PERCENTAGE: %s, LISTENER: %s",
                videoId, watchedTimeMs, listener);
        // The three values are bundled into one parameter object because the task receives a
        // single execute argument; saving and any validation happen in ProgressSavingAsyncTask.
        ProgressSavingParameter param = new ProgressSavingParameter(videoId, watchedTimeMs, durationMs);
        ProgressSavingAsyncTask asyncTask = new ProgressSavingAsyncTask(mWatchlistHelper, listener);
        asyncTask.execute(param);
    }

    @Override
    public void getCountProgressVideos(WatchlistRequestListener<Integer> listener) {

        LOGGER.iFormat("[getCountProgressVideos]: LISTENER %s", listener);
        BaseWatchlistAsyncTask<Void, Void, Integer> asyncTask
                = new BaseWatchlistAsyncTask<Void, Void, Integer>(mWatchlistHelper, listener) {
            @Override
            protected Integer doInBackground(Void... params) {
                List<VideoProgressMeta> progressMetas = getRepository().findAllAssetProgressMetas();
                // A null list from the repository counts as zero instead of failing.
                return (progressMetas != null) ? progressMetas.size() : 0;
            }
        };
        // Started with executeOnExecutor on THREAD_POOL_EXECUTOR, unlike the plain execute used by
        // most requests here.
        asyncTask.executeOnExecutor(BaseWatchlistAsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void getAllProgressVideos(WatchlistRequestListener<List<ProgressVideo>> listener) {

        LOGGER.iFormat("[getAllProgressVideos]: LISTENER: %s", listener);
        BaseWatchlistAsyncTask<AssetFetcher, Void, List<ProgressVideo>> asyncTask
                = new BaseWatchlistAsyncTask<AssetFetcher, Void, List<ProgressVideo>>(mWatchlistHelper, listener) {
            @Override
            protected List<ProgressVideo> doInBackground(AssetFetcher... params) {

                List<ProgressVideo> progressVideoList = Lists.newArrayList();

                List<VideoProgressMeta> progressMetas = getRepository().findAllAssetProgressMetas();
                // Each progress record is resolved separately, so one failing video does not abort
                // the loop: the list returned holds every video that resolved, and onError may be
                // called once per failing item within a single run.
                for (VideoProgressMeta progressMeta : progressMetas) {
                    String videoId = progressMeta.getVideoId();
                    try {
                        Video video = mWatchlistHelper.getAssetFetcher().getVideoById(videoId);
                        // Same pruning rules as getProgressVideoById: an expired asset loses its
                        // progress record and is left out, and a confirmed not-found asset loses
                        // its record and raises AssetNotFoundEvent.
                        if (mWatchlistHelper.isAssetExpired(video)) {
                            getRepository().removeVideoProgress(videoId);
                        } else {
                            ProgressVideo progressVideo = new ProgressVideo(video, progressMeta);
                            progressVideoList.add(progressVideo);
                        }
                    } catch (WatchlistHttpException e) {
                        if (isPermanentlyUnavailable(e)) {
                            getRepository().removeVideoProgress(videoId);
                            publishWatchlistEvent(new AssetNotFoundEvent());
                        } else {
                            onError(e);
                        }
                    } catch (Exception e) {
                        // The video is neither expired nor gone, so its progress is kept;
                        // log and report the error.
                        LOGGER.e(e);
                        onError(e);
                    }
                }

                return progressVideoList;
            }
        };
        asyncTask.execute(mWatchlistHelper.getAssetFetcher());
    }

    @Override
    public void getSubscribedVideosPerContainer(final String containerId,
                                                WatchlistRequestListener<List<Video>> listener) {

        BaseWatchlistAsyncTask<Void, Void, List<Video>> asyncTask
                = new BaseWatchlistAsyncTask<Void, Void, List<Video>>(mWatchlistHelper, listener) {
            @Override
            protected List<Video> doInBackground(Void... params) {

                List<Video> subscribedVideos = Lists.newArrayList();

                Optional<SubscriptionContainerMeta> containerMeta
                        = getRepository().findSubscriptionContainerMetasById(containerId);
                // Treated as a series subscription only when the container record exists and is
                // set to auto-update; a record created by subscribeVideo with false, or no record
                // at all, gives false.
                boolean subscribedToSeries = containerMeta.isPresent() && containerMeta.get().shouldAutoUpdate();

                try {
                    // The task itself is passed to the helper along with the container id and the
                    // series flag, and the helper returns the candidate videos.
                    List<Video> videos = getHelper().getAllValidVideosForContainer(containerId, subscribedToSeries, this);

                    // Loaded once before the loop so each video is checked against the same list
                    // of videos the user explicitly unsubscribed.
                    List<SubscriptionVideoMeta> deletedVideos = getRepository().findAllDeletedSubscriptionVideoMetasByContainerId(containerId);
                    for (Video video : videos) {
                        // Expired videos have their subscription record removed and are left out;
                        // unexpired videos are kept unless an unsubscribe marker exists for them.
                        if (mWatchlistHelper.isAssetExpired(video)) {
                            getRepository().removeSubscriptionVideoMetaById(video.getAssetId());
                        } else if (!wasVideoDeleted(video, deletedVideos)) {
                            subscribedVideos.add(video);
                        }
                    }
                } catch (WatchlistHttpException e) {
                    if (isPermanentlyUnavailable(e)) {
                        // When the container itself is confirmed gone, its subscription record is
                        // removed and AssetNotFoundEvent is published; the list returned is
                        // whatever was gathered before the exception, usually empty.
                        getRepository().removeSubscriptionContainerMetaById(containerId);
                        publishWatchlistEvent(new AssetNotFoundEvent());
                    } else {
                        onError(e);
                    }
                } catch (Exception e) {
                    onError(e);
                }

                return subscribedVideos;
            }

            // Linear scan of the deleted records, stopping at the first record whose asset id
            // equals the video's; records with a null asset id never match.
            private boolean wasVideoDeleted(Video video, List<SubscriptionVideoMeta> deletedVideo) {
                boolean isDeleted = false;
                for (SubscriptionVideoMeta meta : deletedVideo) {
                    if (meta.getAssetId() != null && meta.getAssetId().equals(video.getAssetId())) {
                        isDeleted = true;
                        break;
                    }
                }
                return isDeleted;
            }
        };
        asyncTask.execute();
    }

    @Override
    public void getCountSubscribedContainers(WatchlistRequestListener<Integer> listener) {

        LOGGER.iFormat("[getCountSubscribedContainer]: LISTENER %s", listener);
        BaseWatchlistAsyncTask<Void, Void, Integer> asyncTask
                = new BaseWatchlistAsyncTask<Void, Void, Integer>(mWatchlistHelper, listener) {
            @Override
            protected Integer doInBackground(Void... params) {
                List<SubscriptionContainerMeta> containerMetas = getRepository().findAllSubscriptionContainerMetas();
                // A null list counts as zero, as in getCountProgressVideos.
                return (containerMetas != null) ? containerMetas.size() : 0;
            }
        };
        asyncTask.executeOnExecutor(BaseWatchlistAsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void getAllSubscribedContainers(WatchlistRequestListener<List<SubscribedContainer>> listener) {

        LOGGER.iFormat("[getAllSubscribedContainers]: LISTENER: %s", listener);
        BaseWatchlistAsyncTask<Void, Void, List<SubscribedContainer>> asyncTask
                = new BaseWatchlistAsyncTask<Void, Void, List<SubscribedContainer>>(mWatchlistHelper, listener) {
            @Override
            protected List<SubscribedContainer> doInBackground(Void... params) {

                List<SubscribedContainer> subscribedContainerList = Lists.newArrayList();

                List<SubscriptionContainerMeta> containerMetas = getRepository().findAllSubscriptionContainerMetas();
                // Each stored container record is resolved on its own, with its auto-update flag
                // passed to the helper; a failure on one container is reported and the loop
                // continues with the next.
                for (SubscriptionContainerMeta containerMeta : containerMetas) {
                    String containerId = containerMeta.getContainerId();
                    try {
                        boolean shouldAutoUpdate = containerMeta.shouldAutoUpdate();

                        Optional<SubscribedContainer> subscribedContainer
                               = getHelper().findSubscribedContainerById(containerId, shouldAutoUpdate, this);
                        // An absent result is skipped without touching the stored record, so that
                        // container is simply missing from this response.
                        if (subscribedContainer.isPresent()) {
                            BaseContainer container = subscribedContainer.get().getContainer();
                            if (mWatchlistHelper.isAssetExpired(container)) {
                                // Expired containers are unsubscribed by starting a separate
                                // unsubscribeContainer task with no caller listener; the wrapper
                                // accepts null, so only the ContainerUnsubscribedEvent is produced
                                // after that task succeeds, independently of this result.
                                unsubscribeContainer(containerId, null);
                            } else {
                                subscribedContainerList.add(subscribedContainer.get());
                            }
                        }
                    } catch (WatchlistHttpException e) {
                        if (isPermanentlyUnavailable(e)) {
                            getRepository().removeSubscriptionContainerMetaById(containerId);
                            publishWatchlistEvent(new AssetNotFoundEvent());
                        } else {
                            onError(e);
                        }
                    } catch (Exception e) {
                        onError(e);
                    }
                }

                return subscribedContainerList;
            }
        };
        asyncTask.execute();
    }

    @Override
    public void getSubscribedContainerById(final String containerId,
                                           WatchlistRequestListener<SubscribedContainer> listener) {

        LOGGER.iFormat("[getSubscribedContainerById]: CONTAINERID: %s, LISTENER: %s", containerId, listener);
        BaseWatchlistAsyncTask<String, Void, SubscribedContainer> asyncTask
                = new BaseWatchlistAsyncTask<String, Void, SubscribedContainer>(mWatchlistHelper, listener) {
            @Override
            protected SubscribedContainer doInBackground(String... params) {
                String containerId = params[0];
                SubscribedContainer container = null;

                Optional<SubscriptionContainerMeta> containerMeta
                        = getRepository().findSubscriptionContainerMetasById(containerId);
                // Without a stored record the task yields null without fetching anything, so an
                // unknown container and a pruned one look the same to the caller.
                if (containerMeta.isPresent()) {
                    try {
                        boolean shouldAutoUpdate = containerMeta.get().shouldAutoUpdate();

                        Optional<SubscribedContainer> subscribedContainer
                              = getHelper().findSubscribedContainerById(containerId, shouldAutoUpdate, this);
                        if (subscribedContainer.isPresent()) {
                            SubscribedContainer subscribed = subscribedContainer.get();
                            if (mWatchlistHelper.isAssetExpired(subscribed.getContainer())) {
                                // Expired: the same background unsubscribe as in
                                // getAllSubscribedContainers is started and null is returned.
                                unsubscribeContainer(containerId, null);
                            } else {
                                container = subscribedContainer.get();
                            }
                        }
                    } catch (WatchlistHttpException e) {
                        if (isPermanentlyUnavailable(e)) {
                            getRepository().removeSubscriptionContainerMetaById(containerId);
                            publishWatchlistEvent(new AssetNotFoundEvent());
                        } else {
                            onError(e);
                        }
                    } catch (Exception e) {
                        onError(e);
                    }
                }

                return container;
            }
        };
        asyncTask.execute(containerId);
    }

    @Override
    public void checkIfContainerSubscribed(String containerId,
                                           WatchlistRequestListener<Boolean> listener) {

        LOGGER.iFormat("[checkIfContainerSubscribed]: CONTAINERID: %s, LISTENER: %s", containerId, listener);
        BaseWatchlistAsyncTask<String, Void, Boolean> asyncTask
                = new BaseWatchlistAsyncTask<String, Void, Boolean>(mWatchlistHelper, listener) {
            @Override
            protected Boolean doInBackground(String... params) {
                Optional<SubscriptionContainerMeta> containerMeta
                        = getRepository().findSubscriptionContainerMetasById(params[0]);
                // True only for a stored auto-update record; containers recorded only because one
                // of their videos was subscribed report false.
                return containerMeta.isPresent() && containerMeta.get().shouldAutoUpdate();
            }
        };
        asyncTask.execute(containerId);
    }

    @Override
    public void checkIfVideoSubscribed(String videoId,
                                       WatchlistRequestListener<Boolean> listener) {

        LOGGER.iFormat("[checkIfVideoSubscribed]: VIDEOID: %s, LISTENER: %s", videoId, listener);
        BaseWatchlistAsyncTask<String, Void, Boolean> asyncTask
                = new BaseWatchlistAsyncTask<String, Void, Boolean>(mWatchlistHelper, listener) {
            @Override
            protected Boolean doInBackground(String... params) {
                boolean subscribed = false;
                String videoId = params[0];

                try {
                    // The video is fetched first because its parent id identifies which container
                    // record governs the answer; with no record for that container the result is
                    // false.
                    Video video = getAssetFetcher().getVideoById(videoId);
                    String containerId = video.getParentInfo().getParentId();
                    Optional<SubscriptionContainerMeta> containerMeta
                            = getRepository().findSubscriptionContainerMetasById(containerId);
                    if (containerMeta.isPresent()) {
                        boolean shouldAutoUpdate = containerMeta.get().shouldAutoUpdate();
                        Optional<SubscriptionVideoMeta> videoMeta
                                = getRepository().findSubscriptionVideoMetasById(videoId);
                        // With auto-update on, the video counts as subscribed unless it carries a
                        // deleted marker, or it is a clip with no video record of its own, e.g. a
                        // new episode with no video record yields true.
                        if (shouldAutoUpdate) {
                            if (videoMeta.isPresent() && videoMeta.get().isDeleted()) {
                                // deleted video, even though series is subscribed
                                subscribed = false;
                            } else if (video.isClip() && !videoMeta.isPresent()) {
                                // clip not subscribed
                                subscribed = false;
                            } else {
                                // The episode lookup fetches the container's videos but leaves the
                                // outcome unchanged; any episode reaching this branch ends as
                                // subscribed.
                                if (!video.isClip()) {
                                    // still could be valid show episodes that are not subscribed (ie. new episodes)
                                    List<Video> allVideos = getAssetFetcher().getAllVideosByContainerId(containerId);
                                    for (Video v : allVideos) {
                                        if (v.getAssetId().equals(video.getAssetId())) {
                                            break;
                                        }
                                    }
                                }
                                subscribed = true;
                            }
                        } else {
                            // show series not subscribed.  See if the video was individually subscribed (ie. clip or episode)
                            subscribed = videoMeta.isPresent() && !videoMeta.get().isDeleted();
                        }
                    }
                } catch (WatchlistHttpException e) {
                    if (isPermanentlyUnavailable(e)) {
                        // On a confirmed not-found video, its stored progress record is removed
                        // and AssetNotFoundEvent is published; the result stays false.
                        getRepository().removeVideoProgress(videoId);
                        publishWatchlistEvent(new AssetNotFoundEvent());
                    } else {
                        onError(e);
                    }
                } catch (Exception e) {
                    onError(e);
                }

                return subscribed;
            }
        };
        asyncTask.execute(videoId);
    }

    @Override
    public void subscribeContainer(final String containerId,
                                   WatchlistRequestListener<Boolean> listener) {

        LOGGER.iFormat("[subscribeContainer]: CONTAINERID: %s, LISTENER: %s", containerId, listener);
        // Wrapping the caller's listener makes the ContainerSubscribedEvent fire only after the
        // caller has been given a true result.
        WatchlistRequestListener<Boolean> wrappedListener = new WatchlistRequestListenerWrapper(listener) {

            @Override
            protected void onRequestSuccess() {
                ContainerSubscribedEvent event = new ContainerSubscribedEvent(containerId);
                publishWatchlistEvent(event);
            }
        };

        BaseWatchlistAsyncTask<String, Void, Boolean> asyncTask
                = new BaseWatchlistAsyncTask<String, Void, Boolean>(mWatchlistHelper, wrappedListener) {
            @Override
            protected Boolean doInBackground(String... params) {
                // Stores the container record with true, the flag the read paths use as
                // shouldAutoUpdate, which makes the whole container count as subscribed.
                getRepository().addSubscriptionContainerMeta(params[0], true);
                return true;
            }
        };
        asyncTask.execute(containerId);
    }

    @Override
    public void unsubscribeContainer(final String containerId,
                                     WatchlistRequestListener<Boolean> listener) {

        LOGGER.iFormat("[unsubscribeContainer]: CONTAINERID: %s, LISTENER: %s", containerId, listener);
        // The unsubscribe event fires only after a true result, also when the listener is null, as
        // when the read paths prune an expired container.
        WatchlistRequestListener<Boolean> wrappedListener = new WatchlistRequestListenerWrapper(listener) {

            @Override
            protected void onRequestSuccess() {
                ContainerUnsubscribedEvent event = new ContainerUnsubscribedEvent(containerId);
                publishWatchlistEvent(event);
            }
        };

        BaseWatchlistAsyncTask<String, Void, Boolean> asyncTask
                = new BaseWatchlistAsyncTask<String, Void, Boolean>(mWatchlistHelper, wrappedListener) {
            @Override
            protected Boolean doInBackground(String... params) {
                // Clears the container's video records, deleted markers included, as well as the
                // container record, so both levels of subscription for that container are dropped.
                getRepository().removeAllSubscriptionVideoMetaByContainerId(params[0]);
                getRepository().removeSubscriptionContainerMetaById(params[0]);
                return true;
            }
        };
        asyncTask.execute(containerId);
    }

    @Override
    public void unsubscribeContainers(final String[] containerIds, WatchlistRequestListener<Boolean> listener) {

        String containerIdStrings = Joiner.on(", ").join(containerIds);
        LOGGER.iFormat("[unsubscribeContainer]: CONTAINERIDS: %s, LISTENER: %s", containerIdStrings, listener);
        WatchlistRequestListener<Boolean> wrappedListener = new WatchlistRequestListenerWrapper(listener) {

            @Override
            protected void onRequestSuccess() {
                // One ContainerUnsubscribedEvent per id, in array order, once the batch removal
                // reported true; the same array reference captured at call time is used for
                // logging, the task and the events.
                for (String containerId : containerIds) {
                    ContainerUnsubscribedEvent event = new ContainerUnsubscribedEvent(containerId);
                    publishWatchlistEvent(event);
                }
            }
        };

        BaseWatchlistAsyncTask<String[], Void, Boolean> asyncTask
                = new BaseWatchlistAsyncTask<String[], Void, Boolean>(mWatchlistHelper, wrappedListener) {
            @Override
            protected Boolean doInBackground(String[]... params) {

                // Both removals take the whole array in single repository calls, mirroring
                // unsubscribeContainer for a batch.
                getRepository().removeAllSubscriptionVideoMetaByContainerIds(params[0]);
                getRepository().removeSubscriptionContainerMetasById(params[0]);
                return true;
            }
        };
        asyncTask.execute(containerIds);
    }

    @Override
    public void subscribeVideo(final String videoId,
                               final String containerId,
                               WatchlistRequestListener<Boolean> listener) {

        LOGGER.iFormat("[subscribeVideo]: VIDEOID: %s, CONTAINERID: %s, LISTENER: %s", videoId, containerId, listener);
        WatchlistRequestListener<Boolean> wrappedListener = new WatchlistRequestListenerWrapper(listener) {

            @Override
            protected void onRequestSuccess() {
                VideoSubscribedEvent event = new VideoSubscribedEvent(videoId, containerId);
                publishWatchlistEvent(event);
            }
        };

        SubscriptionIdTuple subscriptionIdTuple = new SubscriptionIdTuple(videoId, containerId);
        BaseWatchlistAsyncTask<SubscriptionIdTuple, Void, Boolean> asyncTask
                = new BaseWatchlistAsyncTask<SubscriptionIdTuple, Void, Boolean>(mWatchlistHelper, wrappedListener) {
            @Override
            protected Boolean doInBackground(SubscriptionIdTuple... params) {

                SubscriptionIdTuple idTuple = params[0];
                String containerId = idTuple.getContainerId();
                String videoId = idTuple.getVideoId();

                // need to create container meta always if it doesn't exist or else it won't show up as subscribed
                Optional<SubscriptionContainerMeta> containerMeta
                        = getRepository().findSubscriptionContainerMetasById(containerId);
                // An existing container record is left unchanged, so subscribing one video never
                // turns an auto-update subscription off; otherwise a record with false is added so
                // the container is listed without becoming a series subscription.
                if (!containerMeta.isPresent()) {
                    getRepository().addSubscriptionContainerMeta(containerId, false);
                }
                // Stored with false, the opposite of the true used for unsubscribe markers in
                // unsubscribeVideos, so this record counts as an active subscription.
                getRepository().addSubscriptionVideoMeta(videoId, containerId, false);

                return true;
            }
        };
        asyncTask.execute(subscriptionIdTuple);
    }

    @Override
    public void unsubscribeVideo(String videoId,
                                 String containerId,
                                 WatchlistRequestListener<Boolean> listener) {

        LOGGER.iFormat("[unsubscribeVideo]: VIDEOID: %s, CONTAINERID: %s, LISTENER: %s", videoId, containerId, listener);
        Map<String, String> idMap = Maps.newHashMap();
        // Wrapped as a one-entry map so single and batch unsubscription share one path, one task
        // and the same events.
        idMap.put(videoId, containerId);

        unsubscribeVideos(idMap, listener);
    }

    @Override
    public void unsubscribeVideos(Map<String, String> videoContainerIdMap,
                                  WatchlistRequestListener<Boolean> listener) {

        // Copied so the logging, the background task and the events all see the entries present at
        // call time, whatever the caller does with its own map afterwards.
        final Map<String, String> idMap = Maps.newHashMap(videoContainerIdMap);

        StringBuilder videoContainerIdBuilder = new StringBuilder();
        for (Map.Entry<String, String> entry : idMap.entrySet()) {
            // Keys are video ids and values container ids, so each video maps to one container
            // while one container may appear under several videos.
            String idPair = String.format("VIDEOID: %s - CONTAINERID: %s, ", entry.getKey(), entry.getValue());
            videoContainerIdBuilder.append(idPair);
        }
        LOGGER.iFormat("[unsubscribeVideos]: VIDEOID-CONTAINERID PAIRS: %s, LISTENER: %s", videoContainerIdBuilder.toString(), listener);
        WatchlistRequestListener<Boolean> wrappedListener = new WatchlistRequestListenerWrapper(listener) {

            @Override
            protected void onRequestSuccess() {
                // One VideoUnsubscribedEvent per video and container pair, published only after
                // the task reported true.
                for (Map.Entry<String, String> entry : idMap.entrySet()) {
                    VideoUnsubscribedEvent event = new VideoUnsubscribedEvent(entry.getKey(), entry.getValue());
                    publishWatchlistEvent(event);
                }
            }
        };


        BaseWatchlistAsyncTask<Map<String, String>, Void, Boolean> asyncTask
                = new BaseWatchlistAsyncTask<Map<String, String>, Void, Boolean>(mWatchlistHelper, wrappedListener) {
            @Override
            protected Boolean doInBackground(Map<String, String>... params) {

                Map<String, String> idMap = params[0];

                // store the video metas with deleted = true
                getRepository().addSubscriptionVideoMetas(idMap, true);

                // remove each affected container if it is no longer valid
                for (String containerId : idMap.values()) {
                    removeContainerIfInvalid(containerId);
                }
                return true;
            }
        };
        asyncTask.execute(idMap);
    }

    @Override
    public void registerEventListener(WatchlistEventListener listener) {
        // Null listeners are refused here so the publish loop never has to check for them.
        Preconditions.checkNotNull(listener);
        mEventListeners.add(listener);
    }

    @Override
    public void unregisterEventListener(WatchlistEventListener listener) {
        Preconditions.checkNotNull(listener);
        // Removing a listener that was never registered does nothing.
        mEventListeners.remove(listener);
    }

    protected void publishWatchlistEvent(WatchlistEvent event) {

        Preconditions.checkNotNull(event);

        // Listeners run synchronously on the publishing thread, which may be a background task
        // thread; an exception thrown by one listener propagates to the publisher and skips the
        // rest for that event.
        for (WatchlistEventListener eventListener : mEventListeners) {
            eventListener.onEvent(event);
        }
    }

    /**
     * Adapts a caller's Boolean listener so subclasses can react to success: results and errors
     * are forwarded unchanged, a null listener is tolerated, and onRequestSuccess is the hook
     * where the wrapping requests publish their events.
     */
    protected abstract class WatchlistRequestListenerWrapper implements WatchlistRequestListener<Boolean> {

        private final WatchlistRequestListener<Boolean> mListener;

        public WatchlistRequestListenerWrapper(WatchlistRequestListener<Boolean> listener) {
            mListener = listener;
        }

        @Override
        public void onComplete(Optional<Boolean> data) {

            // The caller is notified before the event is published, so the caller sees the
            // completion ahead of the registered event listeners.
            if (mListener != null) {
                mListener.onComplete(data);
            }

            // Only a present true value counts as success: Optional.of(false) or an absent value
            // reaches the caller but publishes nothing.
            if (data.isPresent() && data.get()) {
                onRequestSuccess();
            }
        }

        @Override
        public void onError(Exception e) {

            // Errors are only forwarded; onRequestSuccess is never called on this path, so no
            // event is published for a failed request.
            if (mListener != null) {
                mListener.onError(e);
            }
        }

        /**
         * Called from onComplete only after a present true result, once the wrapped listener, if
         * any, has been notified.
         */
        protected abstract void onRequestSuccess();
    }
}
