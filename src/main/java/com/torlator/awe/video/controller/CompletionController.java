package com.torlator.awe.video.controller;

import android.app.Activity;

/**
 * Interface for completion controllers to deal with completing a video
 * completely
 */
public interface CompletionController {

	/**
	 * Called when all playback has completed for a video and the activity is
	 * prepared for tear-down. NO more videos will be displayed.
	 * 
	 * @param activity the activity that host's the video
	 * @param videoId the id of the video that completed
	 */
	public void onAllPlaybackComplete(Activity activity, String videoId);

	/**
	 * Called when a video has fully completed.
	 * 
	 * @param activity the activity that host's the video
	 * @param videoId the id of the video that completed
	 */
	public void onVideoComplete(Activity activity, String videoId);
}
