package com.torlator.awe.video.instanceprovider;

import android.support.v4.app.FragmentActivity;

import com.torlator.awe.data.entity.asset.Video;

/**
 * Manager interface for specialized {@link InstanceProvider}
 */
public interface InstanceProviderFactory {

	/**
	 * Initialize the factory with application context data
	 * 
	 * @param activity
	 *            the activity that loaders will be bound to
	 */
	public abstract void init(FragmentActivity activity);

	/**
	 * Disposes context data
	 */
	public abstract void shutdown();

	/**
	 * Retrieves a {@link VideoInstanceProvider}
	 * 
	 * @param videoId
	 *            the id of the video
	 * @return the video instance provider
	 */
	public abstract VideoInstanceProvider newVideoInstanceProvider(
			String videoId);

	/**
	 * Retrieves a {@link CaptionsInstanceProvider}
	 * 
	 * @param video
	 *            the video containing caption url info
	 * @return a captions instance provider
	 */
	public abstract CaptionsInstanceProvider newCaptionsInstanceProvider(
			Video video);

	/**
	 * Retrieve a {@link CuePointsInstanceProvider}
	 * 
	 * @param video
	 *            the video containing json url info
	 * @return a cue points instance provider
	 */
	public abstract CuePointsInstanceProvider newCuePointsInstanceProvider(
			Video video);

	/**
	 * Retrieve the {@link TvRatingPolicyListInstanceProvider}
	 * 
	 * @param video
	 *            the video containing the ratings info
	 * @return the tv rating policy provider
	 */
	public abstract TvRatingPolicyListInstanceProvider newTvRatingPolicyListInstanceProvider(
			Video video);
}
