package com.torlator.awe.video.history;

import android.content.Context;

import com.torlator.awe.video.events.EventBus;

/**
 * Implementations may collect playback state through the bus given to setEventBus and persist it
 * when updateHistory is called.
 */
public interface VideoHistoryComponent {
	/**
	 * updates the content history
	 * 
	 * @param context
	 *            the context
	 * @param videoPid
	 *            the video pid
	 */
	void updateHistory(Context context, String videoPid);

	/**
	 * allows component to subscribe to event bus as necessary
	 * 
	 * @param eventBus
	 *            the common event bus
	 */
	void setEventBus(EventBus eventBus);
}
