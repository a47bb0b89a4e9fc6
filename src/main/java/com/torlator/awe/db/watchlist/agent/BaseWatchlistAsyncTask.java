package com.torlator.awe.db.watchlist.agent;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.torlator.awe.data.entity.asset.Video;
import com.torlator.awe.db.watchlist.AssetFetcher;
import com.torlator.awe.db.watchlist.WatchlistHelper;
import com.torlator.awe.db.watchlist.model.SubscriptionContainerMeta;
import com.torlator.awe.db.watchlist.repo.WatchlistRepository;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;

import java.util.List;

/**
 * A base class for all {@link AsyncTask} to extend. Direct subclasses are expected to call
 * {@link #onError(Exception)} upon failure to delegate the error to invoke the respective
 * callback and to callback upon the successful completion of the task.
 */
public abstract class BaseWatchlistAsyncTask<Params, Progress, Result>
        extends AsyncTask<Params, Progress, Result>
        implements WatchlistHelper.OnErrorListener {

    private WatchlistHelper mHelper;
    private WatchlistAgent.WatchlistRequestListener<Result> mListener;
    private final Handler mHandler;

    public BaseWatchlistAsyncTask(WatchlistHelper watchlistHelper,
                                  WatchlistAgent.WatchlistRequestListener<Result> listener) {
        // A null helper fails at once, but a null listener is allowed and results are then
        // dropped.
        Preconditions.checkNotNull(watchlistHelper);
        mHelper = watchlistHelper;
        mListener = listener;
        // The handler is tied to the main looper whatever thread builds the task. That lets
        // onError, which can run on the doInBackground worker thread, reach the listener on the UI
        // thread.
        mHandler = new Handler(Looper.getMainLooper());
    }

    protected WatchlistRepository getRepository() {
        return mHelper.getWatchlistRepository();
    }

    protected AssetFetcher getAssetFetcher() {
        return mHelper.getAssetFetcher();
    }

    protected WatchlistHelper getHelper() {
        return mHelper;
    }

    protected Optional<WatchlistAgent.WatchlistRequestListener<Result>> getListener() {
        return Optional.fromNullable(mListener);
    }

    @Override
    public void onError(final Exception e) {
        // The error is posted, not delivered at once, and the listener is checked when the post
        // runs. A task that reports an error here still finishes normally, so one task can produce
        // both onError and onComplete.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (getListener().isPresent()) {
                    getListener().get().onError(e);
                }
            }
        });
    }

    @Override
    protected void onPostExecute(Result result) {
        // AsyncTask runs this on the UI thread. A null result reaches the listener as an absent
        // Optional.
        if (getListener().isPresent()) {
            getListener().get().onComplete(Optional.fromNullable(result));
        }
    }

    /**
     * When the SubscriptionContainerMeta with the given container_id does not have the
     * 'auto_update' flag set, the container is fetched again to see if any content is available.
     * If no content is found, the SubscriptionContainerMeta record is deleted from the database.
     * This is how data in the database is cleaned up automatically.
     */
    protected void removeContainerIfInvalid(String containerId) {
        // check to see if this container is marked as persistent
        Optional<SubscriptionContainerMeta> containerMeta = getRepository()
                .findSubscriptionContainerMetasById(containerId);
        // Nothing happens when no meta row exists or when the container is marked auto_update.
        if (containerMeta.isPresent()
                && !containerMeta.get().shouldAutoUpdate()) {
            // if the container is not persistent, check the api to see if it should be deleted
            try {
                List<Video> videos = getHelper()
                        .getAllValidVideosForContainer(containerId, false, null);
                // only an empty List removes the container from the db; a null result does not
                if (videos != null && videos.isEmpty()) {
                    getRepository().removeSubscriptionContainerMetaById(containerId);
                }
            } catch (Exception e) {
                // Failures are reported, not rethrown, so the calling doInBackground carries on.
                onError(e);
            }
        }
    }
}
