package com.torlator.awe.db.watchlist.agent;

import com.torlator.awe.data.entity.asset.Video;
import com.torlator.awe.db.watchlist.event.WatchlistEventListener;
import com.torlator.awe.db.watchlist.model.ProgressVideo;
import com.torlator.awe.db.watchlist.model.SubscribedContainer;
import com.google.common.base.Optional;

import java.util.List;
import java.util.Map;

/**
 * An interface used to take request in order to manipulate the underlying database. This interface
 * is NOT 'thread safe' but assumes it is called on a single thread, synced and wrapped, or
 * create a new {@link WatchlistAgent} per thread.
 *
 * If a request is time-intensive (read: networked or heavy loading), it is executed off the UI
 * thread in an {@link android.os.AsyncTask}. The corresponding callback is invoked on the
 * UI thread when available.
 */
public interface WatchlistAgent {

    /**
     * A listener used by {@link WatchlistAgent} to callback on the result upon
     * the completion of a request.
     * @param <T> The type of object used as the return for the given request.
     */
    interface WatchlistRequestListener<T> {
        /**
         * Called upon completion of an asynchronous operation for a
         * {@link com.torlator.awe.db.watchlist.agent.WatchlistAgent} requested operation.
         *
         * @param result An {@link Optional} that may contain the result of the requested
         *               operation. may not be present, as this will also be called for operations
         *               that do not return a result. Only present if the request was successful.
         */
        void onComplete(Optional<T> result);

        /**
         * Called when an error is encountered during an asynchronous operation
         * for a {@link com.torlator.awe.db.watchlist.agent.WatchlistAgent}
         * requested operation.
         *
         * @param exception The <code>Exception</code> that caused the callback.
         */
        void onError(Exception exception);
    }

    /* subscribed containers */

    /**
     * Callback will return boolean {@code true} when operation completes successfully.
     * Callback will return an error if the subscription fails.
     *
     * @param containerId  the id reference used to retrieve the container.
     * @param callback     the callback to be notified upon completion.
     */
    public void subscribeContainer(String containerId, WatchlistRequestListener<Boolean> callback);

    /**
     * Returns boolean {@code true} if the removal completed successfully.
     * Returns boolean {@code false} if the removal did not complete successfully.
     *
     * @param containerId  the id reference used to retrieve the container.
     * @param callback     the callback to be notified upon completion.
     */
    public void unsubscribeContainer(String containerId, WatchlistRequestListener<Boolean> callback);

    /**
     * Returns boolean {@code true} if the removals completed successfully.
     * Returns boolean {@code false} if any removal did not complete successfully.
     *
     * @param containerIds  the ids reference used to retrieve the containers.
     * @param callback      the callback to be notified upon completion.
     */
    public void unsubscribeContainers(String[] containerIds, WatchlistRequestListener<Boolean> callback);

    /**
     * The answer arrives through callback.onComplete as an Optional<Boolean>. The listener
     * contract allows that Optional to be absent, so callers should handle absent as well as true
     * and false. Failures come through callback.onError.
     */
    public void checkIfContainerSubscribed(String containerId,
                                           WatchlistRequestListener<Boolean> callback);

    /**
     * The count is delivered as an Optional<Integer> on the callback, not returned. Callers must
     * allow for an absent value, as the listener contract permits for any request.
     */
    public void getCountSubscribedContainers(WatchlistRequestListener<Integer> callback);

    /**
     * The list comes back through the callback wrapped in an Optional. An absent Optional and an
     * empty list are different outcomes and should be handled separately.
     */
    public void getAllSubscribedContainers(WatchlistRequestListener<List<SubscribedContainer>> callback);

    /**
     * The container is delivered as an Optional<SubscribedContainer>. Callers must handle an
     * absent value, which the listener contract allows whenever a request produces no result.
     */
    public void getSubscribedContainerById(String containerId,
                                           WatchlistRequestListener<SubscribedContainer> callback);

    /* subscribed videos */

    /**
     * Callback will return boolean {@code true} when the operation completes successfully.
     * Callback will return an error if the subscription fails.
     *
     * @param videoId   the id reference used to retrieve the video.
     * @param callback  the callback to be notified upon completion.
     */
    public void subscribeVideo(String videoId,
                               String containerId,
                               WatchlistRequestListener<Boolean> callback);

    /**
     * Returns boolean {@code true} if the subscription was deleted.
     * Returns boolean {@code false} if the subscription does not delete.
     *
     * @param videoId  the id reference used to retrieve the video.
     * @param callback the callback to be notified upon completion.
     */
    public void unsubscribeVideo(String videoId,
                                 String containerId,
                                 WatchlistRequestListener<Boolean> callback);

    /**
     * Callback will return boolean {@code true} if the removals completed successfully.
     * Callback will return boolean {@code false} if any removal did not complete successfully.
     *
     * @param videoIdContainerIdMap maps video id to container id
     * @param callback              the callback to be notified upon completion.
     */
    public void unsubscribeVideos(Map<String, String> videoIdContainerIdMap, WatchlistRequestListener<Boolean> callback);

    /**
     * Callback will return boolean {@code true} if the video was found corresponding to
     * the given id. Callback will return boolean {@code false} if the video was not found,
     * either invalid id or database error(s).
     *
     * @param videoId  the id reference used to retrieve the video.
     * @param callback the callback to be notified upon completion.
     */
    public void checkIfVideoSubscribed(String videoId, WatchlistRequestListener<Boolean> callback);

    /**
     * The videos are delivered as an Optional<List<Video>> on the callback. Both an absent
     * Optional and an empty list must be handled, and errors arrive through callback.onError.
     */
    public void getSubscribedVideosPerContainer(String containerId,
                                                WatchlistRequestListener<List<Video>> callback);

    /* progress videos */

    /**
     * Callback will return boolean {@code true} when operation completes successfully.
     * Callback will return an error if the stored progress fails.
     *
     * @param videoId        The id reference used to store the progress of the video.
     * @param progressMillis The progress of the video in milliseconds.
     * @param durationMillis The duration of the video in milliseconds. NOTE: This number should be greater than zero
     * @param callback       The callback to be notified upon completion.
     */
    public void saveProgressVideo(String videoId,
                                  long progressMillis,
                                  long durationMillis,
                                  WatchlistRequestListener<Boolean> callback);

    /**
     * Callback will return boolean {@code true} if the progress was deleted.
     * Callback will return boolean {@code false} if the progress does not delete.
     *
     * @param videoId  the id reference used to retrieve the progress.
     * @param callback the callback to be notified upon completion.
     */
    public void deleteProgressVideo(String videoId, WatchlistRequestListener<Boolean> callback);

    /**
     * @param videoIds the list of ids of the video to be deleted.
     * @param callback the callback to be notified upon completion. Callback will return boolean
     *                 {@code true} if the deletions completed successfully. Callback will return boolean
     *                 {@code false} if any of the deletion did not complete successfully.
     */
    public void deleteProgressVideos(String[] videoIds, WatchlistRequestListener<Boolean> callback);

    /**
     * @param videoId  the id reference used to retrieve the video.
     * @param callback the callback to be notified upon completion. Callback will return the
     *                 progress of the video. Callback will return an error
     *                 if the progress was not found, either invalid id or database error(s).
     */
    public void getProgressVideoById(String videoId, WatchlistRequestListener<ProgressVideo> callback);

    /**
     * @param callback the callback to be notified upon completion. Callback will return the
     *                 number of progress videos.
     */
    public void getCountProgressVideos(WatchlistRequestListener<Integer> callback);

    /**
     * Get all the videos that have been played in the past.
     *
     * @param callback the callback to be notified upon completion.
     */
    public void getAllProgressVideos(WatchlistRequestListener<List<ProgressVideo>> callback);

    /**
     * Register an event listener for all watchlist event updates.
     *
     * @param listener the event listener implementation object to receive event calls.
     */
    public void registerEventListener(WatchlistEventListener listener);

    /**
     * Unregisters a previously registered event listener.
     *
     * @param listener the event listener to be removed.
     */
    public void unregisterEventListener(WatchlistEventListener listener);
}
