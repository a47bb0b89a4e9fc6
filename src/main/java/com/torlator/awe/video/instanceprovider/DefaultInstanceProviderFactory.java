package com.torlator.awe.video.instanceprovider;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;

import com.torlator.awe.api.adapter.asset.VideoApiAdapter;
import com.torlator.awe.api.endpoint.VideoDetailEndpoint;
import com.torlator.awe.caption.ICaptionParser;
import com.torlator.awe.data.entity.asset.Video;
import com.torlator.awe.data.request.VideoDetailRequest;
import com.google.common.base.Preconditions;

/**
 * Default implementation of {@link InstanceProviderFactory}
 */
public class DefaultInstanceProviderFactory implements InstanceProviderFactory {

	// services
	private final VideoDetailEndpoint mVideoDetailEndpoint;
	private final VideoApiAdapter mVideoApiAdapter;
	private final ICaptionParser mCaptionParser;

	// context data, set in init and cleared in shutdown
	private Context mContext;
	private LoaderManager mLoaderManager;

	/**
	 * Constructor
	 * 
	 * @param videoDetailEndpoint
	 *            the video detail endpoint
	 * @param videoApiAdapter
	 *            the video api adapter
	 * @param captionParser
	 *            the caption parser
	 */
	public DefaultInstanceProviderFactory(
			VideoDetailEndpoint videoDetailEndpoint,
			VideoApiAdapter videoApiAdapter, ICaptionParser captionParser) {

		mVideoDetailEndpoint = videoDetailEndpoint;
		mVideoApiAdapter = videoApiAdapter;
		mCaptionParser = captionParser;
	}

	/**
	 * Initialize the factory with application context data
	 * 
	 * @param activity
	 *            the activity that loaders will be bound to
	 */
	@Override
	public void init(FragmentActivity activity) {
		Preconditions.checkNotNull(activity);
		// The application context is kept so providers do not hold the activity. Loaders stay
		// bound to the activity's LoaderManager.
		mContext = activity.getApplicationContext();
		mLoaderManager = activity.getSupportLoaderManager();
	}

	/**
	 * Disposes context data
	 */
	@Override
	public void shutdown() {
		// Providers created after this and before the next init receive a null context and
		// LoaderManager. Providers created earlier keep their own references.
		mContext = null;
		mLoaderManager = null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public VideoInstanceProvider newVideoInstanceProvider(String videoId) {
		VideoDetailRequest request = new VideoDetailRequest(videoId);
		// The video and captions providers share this LoaderManager and use different loader IDs,
		// so both can load at once.
		return new DefaultVideoInstanceProvider(mContext, mLoaderManager,
				request, mVideoDetailEndpoint, mVideoApiAdapter);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public CaptionsInstanceProvider newCaptionsInstanceProvider(Video video) {
		return new DefaultCaptionsInstanceProvider(mContext, mLoaderManager,
				video, mCaptionParser);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public CuePointsInstanceProvider newCuePointsInstanceProvider(Video video) {
		return new DefaultCuePointsInstanceProvider(video);
	}

	@Override
	public TvRatingPolicyListInstanceProvider newTvRatingPolicyListInstanceProvider(
			Video video) {
		// The video argument is not used; the policies come from the feed configuration.
		return new DefaultTvRatingPolicyListInstanceProvider();
	}
}
