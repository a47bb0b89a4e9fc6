/*
 * Fetches a Video for its detail request through a LoaderManager loader and hands it to the
 * registered listeners, caching it so later requests get it at once. When the loader callbacks
 * report a success with data, the video is stored and delivered. Anything else calls failed and
 * leaves the cache empty, so a further request loads again.
 */
package com.torlator.awe.video.instanceprovider;

import android.content.Context;
import android.support.v4.app.LoaderManager;

import com.torlator.awe.api.adapter.asset.VideoApiAdapter;
import com.torlator.awe.api.endpoint.VideoDetailEndpoint;
import com.torlator.awe.api.loader.VideoDetailLoader;
import com.torlator.awe.api.loader.callbacks.VideoLoaderCallbacks;
import com.torlator.awe.data.entity.asset.Video;
import com.torlator.awe.data.request.VideoDetailRequest;
import com.torlator.awe.loaderfw.AweResponse;
import com.torlator.tools.Log;

/**
 * Default implementation of a video instance provider
 */
public class DefaultVideoInstanceProvider extends
		BaseInstanceProvider<Video> implements VideoInstanceProvider {

	/**
	 * Loader ID passed to initLoader, so a request made while the load is pending reuses the
	 * loader already running under this ID.
	 */
	private static final int LOADER_ID = 1400097460;
	private static final String TAG = DefaultVideoInstanceProvider.class
			.getSimpleName();

	private Context mContext;
	private LoaderManager mLoaderManager;
	private VideoDetailRequest mRequest;
	private VideoDetailEndpoint mEndpoint;
	private VideoApiAdapter mApiAdapter;
	private Video mVideo;

	public DefaultVideoInstanceProvider(Context context, LoaderManager lm,
			VideoDetailRequest request, VideoDetailEndpoint endpoint,
			VideoApiAdapter adapter) {
		mContext = context;
		mLoaderManager = lm;
		mRequest = request;
		mEndpoint = endpoint;
		mApiAdapter = adapter;
	}

	@Override
	public void requestInstance(
			InstanceProviderListener<Video> l) {
		Log.v(TAG, "[requestInstance]");
		super.requestInstance(l);
		if (mVideo == null) {
			startLoad();
		} else {
			// Every listener still registered is notified again here, not only l.
			deliverInstance(mVideo);
		}
	}

	private void startLoad() {
		Log.v(TAG, "[startLoad]");
		mLoaderManager.initLoader(LOADER_ID, null,
				new VideoLoaderCallbacks(mContext, mRequest, mEndpoint,
						mApiAdapter) {
					@Override
					public void onReset(VideoDetailLoader loader) {
					}

					@Override
					public void onLoading(VideoDetailLoader loader) {
					}

					@Override
					public void onComplete(VideoDetailLoader loader,
							boolean success, AweResponse<Video> response) {
						Log.v(TAG, "[onComplete] successful=" + success);
						// Success alone is not enough: a successful load without data still sends
						// the listeners to onFailed.
						if (success && response.getData().isPresent()) {
							mVideo = response.getData().getObject();
							deliverInstance(mVideo);
						} else {
							Log.e(TAG,
									"Error occured while loading video, see log!");
							failed();
						}
					}
				});
	}
}
