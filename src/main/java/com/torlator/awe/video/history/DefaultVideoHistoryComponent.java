/*
 * Follows the latest playback position and duration from bus events and, when asked, saves that
 * progress through the watchlist agent. setEventBus must be called first so that onEvent receives
 * progress, scrub-stop and completion events. updateHistory then reads the fields those events
 * set. The outcome of each save goes to mProgressRequestListener, which only logs it.
 */
package com.torlator.awe.video.history;

import android.content.Context;

import com.torlator.awe.db.watchlist.agent.WatchlistAgent;
import com.torlator.awe.video.events.Event;
import com.torlator.awe.video.events.EventBus;
import com.torlator.awe.video.events.Subscriber;
import com.torlator.awe.video.events.video.VideoProgressEvent;
import com.torlator.awe.video.events.video.VideoScrubStopEvent;
import com.torlator.log.Logger;
import com.google.common.base.Optional;

/**
 * Keeps watchlist updated
 */
public class DefaultVideoHistoryComponent implements VideoHistoryComponent,
		Subscriber {
	private static final Logger LOGGER = new Logger(
			DefaultVideoHistoryComponent.class);
	private final WatchlistAgent mWatchlistAgent;

	/**
	 * Both progress and scrub-stop events overwrite this, so whichever arrived last wins; it stays
	 * 0 until one arrives.
	 */
	private long mCurrentPositionMs;
	private long mCurrentDurationMs;
	private boolean mPlaybackComplete;

	/**
	 * Constructor
	 * 
	 * @param watchlistAgent
	 *            the Watchlist Agent to use for database operations
	 */
	public DefaultVideoHistoryComponent(WatchlistAgent watchlistAgent) {
		mWatchlistAgent = watchlistAgent;
	}

	@Override
	public void updateHistory(Context context, String videoPid) {
		// Example: after a progress event at 45000 ms of 90000 ms, this saves 45000 and 90000 for
		// videoPid. With the position still 0, or once completion is flagged, nothing is saved.
		// context is not used.
		if (mCurrentPositionMs > 0 && !mPlaybackComplete) { // don't record
															// progress prior to
															// very beginning
			mWatchlistAgent.saveProgressVideo(videoPid, mCurrentPositionMs,
					mCurrentDurationMs, mProgressRequestListener);
		}
	}

	@Override
	public void setEventBus(EventBus eventBus) {
		eventBus.subscribe(this);
	}

	@Override
	public void onEvent(Event event) {
		int eventType = event.getEventType();
		switch (eventType) {
		case 1412968774: // scrub stop
			VideoScrubStopEvent scrubStop = (VideoScrubStopEvent) event;
			// Only the position changes here; the duration keeps the last progress value, or 0 if
			// no progress event has come.
			mCurrentPositionMs = scrubStop.getPosition();
			break;
		case 1399674689: // progress
			VideoProgressEvent progress = (VideoProgressEvent) event;
			mCurrentPositionMs = progress.getPosition();
			mCurrentDurationMs = progress.getDuration();
			break;
		case 1399675229: // playback complete
			mPlaybackComplete = true;
			break;
		default:
			break;
		}
	}

	/** Logs the result of saving the watch progress */
	protected final WatchlistAgent.WatchlistRequestListener<Boolean> mProgressRequestListener = new WatchlistAgent.WatchlistRequestListener<Boolean>() {
		@Override
		public void onComplete(Optional<Boolean> data) {
			LOGGER.vFormat("[mProgressRequestListener.onComplete]: DATA: %s",
					data);
		}

		@Override
		public void onError(Exception e) {
			LOGGER.vFormat("[mProgressRequestListener.onError]: E: %s", e);
		}
	};

}
