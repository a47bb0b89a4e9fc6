/*
 * Reacts to playback completion for a hosted video. When one video finishes, it drops that video's
 * saved progress through the watchlist agent. When all playback is over, it closes the hosting
 * activity.
 */
package com.torlator.awe.video.controller;

import android.app.Activity;

import com.torlator.awe.db.watchlist.agent.WatchlistAgent;
import com.torlator.log.Logger;

public class DefaultCompletionController implements CompletionController {
	
	private final static Logger LOGGER = new Logger(DefaultCompletionController.class);

	// watchlist agent (to be able to handle clearing watchlist items upon play completion)
	private WatchlistAgent mWatchlistAgent;
	
	public DefaultCompletionController(WatchlistAgent watchlistAgent){
		mWatchlistAgent = watchlistAgent;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.torlator.awe.video.controller.CompletionController#onVideoComplete(android.app.Activity, java.lang.String)
	 */
	@Override
	public void onVideoComplete(Activity activity, String videoId) {
		LOGGER.v("Video playback has completed.  Removing from watchlist history."); 
		// The agent is used without a null check, so the constructor must be given a non-null
		// agent.
		mWatchlistAgent.deleteProgressVideo(videoId, null);
	}

	/* 
	 * (non-Javadoc)
	 * @see com.torlator.awe.video.controller.CompletionController#onAllPlaybackComplete(android.app.Activity, java.lang.String)
	 */
	@Override
	public void onAllPlaybackComplete(Activity activity, String videoId) {
		// The activity is dereferenced unchecked, so it must be non-null; the guard keeps repeated
		// calls from finishing it again.
		if(!activity.isFinishing()){
			LOGGER.v("All playback has completed. Finishing activity.");
			activity.finish();
		}
	}

}
