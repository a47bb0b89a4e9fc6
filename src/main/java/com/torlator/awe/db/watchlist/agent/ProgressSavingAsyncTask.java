/*
 * Saves one video's watch progress off the UI thread by passing the parameter's id, progress and
 * duration to the repository, then reports true through the base class's onComplete callback.
 */
package com.torlator.awe.db.watchlist.agent;

import com.torlator.awe.db.watchlist.WatchlistHelper;

/**
 * See {@link ProgressSavingParameter}.
 */
public class ProgressSavingAsyncTask extends BaseWatchlistAsyncTask<ProgressSavingParameter, Void, Boolean> {

    public ProgressSavingAsyncTask(WatchlistHelper watchlistHelper, WatchlistAgent.WatchlistRequestListener<Boolean> listener) {
        super(watchlistHelper, listener);
    }

    @Override
    protected Boolean doInBackground(ProgressSavingParameter... params) {
        // Only the first parameter is read and any extras are ignored; executing with no
        // parameters throws ArrayIndexOutOfBoundsException.
        ProgressSavingParameter progressMeta = params[0];
        String videoId = progressMeta.getVideoId();
        long videoProgress = progressMeta.getProgressMillis();
        long videoTotalDuration = progressMeta.getDurationMillis();
        getRepository().addVideoProgressMeta(videoId, videoProgress, videoTotalDuration);
        return true;
    }

}
