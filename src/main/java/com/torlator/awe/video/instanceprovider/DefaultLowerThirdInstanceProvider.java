/*
 * Fetches a LowerThirds object through a LoaderManager loader built from the given request,
 * endpoint and adapter. It caches the first successful result and delivers it to the registered
 * listeners, and later requests deliver the cached value straight away. A failed or empty response
 * calls failed instead and leaves the cache null, so a later request loads again.
 */
package com.torlator.awe.video.instanceprovider;

import android.content.Context;
import android.support.v4.app.LoaderManager;

import com.torlator.awe.api.adapter.lowerthird.LowerThirdListApiAdapter;
import com.torlator.awe.api.endpoint.LowerThirdEndpoint;
import com.torlator.awe.api.loader.LowerThirdLoader;
import com.torlator.awe.api.loader.callbacks.LowerThirdLoaderCallbacks;
import com.torlator.awe.data.entity.lowerthird.LowerThirds;
import com.torlator.awe.data.request.LowerThirdRequest;
import com.torlator.awe.loaderfw.AweResponse;
import com.torlator.tools.Log;

public class DefaultLowerThirdInstanceProvider extends BaseInstanceProvider<LowerThirds> implements LowerThirdInstanceProvider {
	private static final int LOADER_ID = 1401293482;
	private static final String TAG = DefaultVideoInstanceProvider.class.getSimpleName();

	private Context mContext;
	private LoaderManager mLoaderManager;
	private LowerThirdRequest mRequest;
	private LowerThirdEndpoint mEndpoint;
	private LowerThirdListApiAdapter mApiAdapter;
	private LowerThirds mLowerThirds;
	
	public DefaultLowerThirdInstanceProvider(Context context, LoaderManager lm,
			LowerThirdRequest request, LowerThirdEndpoint endpoint,
			LowerThirdListApiAdapter adapter) {
		mContext = context;
		mLoaderManager = lm;
		mRequest = request;
		mEndpoint = endpoint;
		mApiAdapter = adapter;
	}

	@Override
	public void requestInstance(InstanceProviderListener<LowerThirds> l) {
		Log.v(TAG, "[requestInstance]");
		super.requestInstance(l);
		// While a load is pending the cache is still null, so a second request calls initLoader
		// again, and LoaderManager reuses the loader already under LOADER_ID and does not start
		// another.
		if (mLowerThirds == null) {
			startLoad();
		} else {
			deliverInstance(mLowerThirds);
		}
	}
	
	private void startLoad() {
		Log.v(TAG, "[startLoad]");
		mLoaderManager.initLoader(LOADER_ID, null,
				new LowerThirdLoaderCallbacks(mContext, mRequest, mEndpoint,
						mApiAdapter) {
					@Override
					public void onReset(LowerThirdLoader loader) {
					}

					@Override
					public void onLoading(LowerThirdLoader loader) {
					}

					@Override
					public void onComplete(LowerThirdLoader loader,
							boolean success, AweResponse<LowerThirds> response) {
						Log.v(TAG, "[onComplete] successful=" + success);
						// success is checked first, so the response data is read only for a
						// successful load; a success with absent data still goes to failed.
						if (success && response.getData().isPresent()) {
							mLowerThirds = response.getData().getObject();
							deliverInstance(mLowerThirds);
						} else {
							Log.e(TAG,
									"Error occured while loading lower thirds, see log!");
							failed();
						}
					}
				});
	}

}
