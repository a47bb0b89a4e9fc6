/*
 * Hosts the video detail fragment and supplies it with the Video entity, fetched through a support
 * loader using the asset id from the launching intent. The fragment is created once, given the
 * asset id, the analytics section and an optional referral, and is found again by tag when the
 * activity is recreated. Listeners register through addListener. load either replays the cached
 * video or starts the loader, and onLoadFinished stores the result and notifies every registered
 * listener. Because initLoader reuses a loader that already has this id, the repeated calls from
 * onCreate, onStart and load share one loader instead of starting new ones.
 */
package com.torlator.aweref.ui.videodetails;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;

import com.torlator.awe.api.adapter.asset.VideoApiAdapter;
import com.torlator.awe.api.endpoint.VideoDetailEndpoint;
import com.torlator.awe.api.loader.VideoDetailLoader;
import com.torlator.awe.data.Maybe;
import com.torlator.awe.data.entity.asset.Video;
import com.torlator.awe.data.request.VideoDetailRequest;
import com.torlator.awe.deeplink.ReferralUtil;
import com.torlator.awe.fragment.EntityProvider;
import com.torlator.awe.ioc.IocContainer;
import com.torlator.awe.ioc.IocContainerManager;
import com.torlator.awe.loaderfw.AweResponse;
import com.torlator.aweref.BaseActivity;
import com.torlator.aweref.R;
import com.torlator.log.Logger;

public abstract class AweVideoDetailsActivity extends BaseActivity implements EntityProvider.EntityProviderI<Video> {

    private static final Logger LOGGER = new Logger(AweVideoDetailsActivity.class);

    protected static final String STATE_AWE_VIDEO_ASSET_ID = "video_asset_id";
    protected static final String STATE_ANALYTICS_SECTION = "analytics_section";

    private static final String FRAG_DETAILS = "frag_details";

    /**
     * Fixed loader id, checked again in onLoadFinished before the loader is cast to
     * VideoDetailLoader.
     */
    private static final int LOADER_VIDEO_ASSET = 1408052715;

    private String mVideoAssetId;
    private Video mVideoAsset;
    /**
     * Keeps the listeners registered under string ids and pushes each loaded Video to them through
     * notifyListeners.
     */
    private EntityProvider<Video> mVideoHostController = new EntityProvider<Video>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.awe_activity_video_details);
        getSupportLoaderManager();

        String analyticsSection = getIntent().getStringExtra(STATE_ANALYTICS_SECTION);
        mVideoAssetId = getIntent().getStringExtra(STATE_AWE_VIDEO_ASSET_ID);

        // an instance of the AweVideoDetailFragment, looked up by the FRAG_DETAILS tag
        AweVideoDetailFragment frag =
                (AweVideoDetailFragment) getSupportFragmentManager().findFragmentByTag(
                        FRAG_DETAILS);

        // The fragment is null only on a first launch. After a configuration change the fragment
        // manager restores it under FRAG_DETAILS, so the id check and the fragment setup are
        // skipped.
        if (null == frag) {
            // make sure the video asset id has been passed in as an extra.
            if (TextUtils.isEmpty(mVideoAssetId)) {
                LOGGER.d("Cannot create fragment. Missing video asset id.");
                finish();
                return;
            }

            // Starts the load before the fragment is attached so that the request is already
            // running when the fragment asks for data.
            requestVideoAsset();

            // initialize the fragment with the video asset id passed in
            frag = AweVideoDetailFragment.newInstance(mVideoAssetId, analyticsSection);

            // check to see if we have a Referral passed as a parameter within the Intent, and add
            // that to the AweVideoDetailFragment if we do
            Maybe<String, Void> maybeReferral = ReferralUtil.getReferral(getIntent());
            if (maybeReferral.isPresent()) {
                ReferralUtil.putReferral(frag, maybeReferral.getObject());
            }

            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_content, frag, FRAG_DETAILS).commit();
        }

    }


    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start. If the loader already exists, initLoader keeps it and redelivers
        // its last result rather than requesting again.
        requestVideoAsset();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_video_details, menu);

        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public void addListener(String id, EntityProvider.EntityProviderListener<Video> listener) {
        mVideoHostController.addListener(id, listener);
    }


    @Override
    public void load(String id) {
        // The cache is used only when the stored video's asset id equals the intent's id. The id
        // argument is not compared, so a mismatch or an empty cache leads to a loader request.
        if (mVideoAsset != null && mVideoAsset.getAssetId().equals(mVideoAssetId)) {
            mVideoHostController.notifyListeners(mVideoAsset);
        } else {
            requestVideoAsset();
        }
    }


    @Override
    public void removeListener(String id, EntityProvider.EntityProviderListener<Video> listener) {
        if (mVideoHostController != null) {
            mVideoHostController.removeListener(id, listener);
        }
    }


    private void requestVideoAsset() {
        // No arguments bundle is passed, because onCreateLoader reads mVideoAssetId straight from
        // the activity.
        getSupportLoaderManager().initLoader(LOADER_VIDEO_ASSET, null, mVideoAssetCallbacks);
    }

    private LoaderManager.LoaderCallbacks<AweResponse<Video>> mVideoAssetCallbacks = new LoaderManager.LoaderCallbacks<AweResponse<Video>>() {

        @Override
        public Loader<AweResponse<Video>> onCreateLoader(int id, Bundle args) {
            // The request, endpoint and adapter come from the shared IoC container. The video id
            // is set on the request before the loader is built, so the loader fetches the asset
            // this activity was opened for.
            IocContainer iocContainer = IocContainerManager.getInstance().getIocContainer();
            VideoDetailRequest videoRequest = iocContainer.get(VideoDetailRequest.class);
            videoRequest.setVideoId(mVideoAssetId);
            VideoDetailEndpoint videoEndpoint = iocContainer.get(VideoDetailEndpoint.class);
            VideoApiAdapter videoApiAdapter = iocContainer.get(VideoApiAdapter.class);
            return new VideoDetailLoader(AweVideoDetailsActivity.this, videoRequest, videoEndpoint,
                    videoApiAdapter);
        }


        @Override
        public void onLoadFinished(Loader<AweResponse<Video>> ldr,
                AweResponse<Video> aweResponse) {
            // Only a complete, successful load with a non-null response and present data updates
            // mVideoAsset and notifies listeners. Incomplete or unsuccessful loads are ignored
            // without logging, and a null response or missing data only logs a warning.
            if (ldr.getId() == LOADER_VIDEO_ASSET) {
                VideoDetailLoader loader = (VideoDetailLoader) ldr;
                if (loader.isComplete()) {
                    if (loader.isSuccess()) {
                        if (aweResponse == null) {
                            LOGGER.w("Failed to load video");
                        } else {
                            // Video is wrapped in a Maybe
                            Maybe<Video, Void> maybeContainers = aweResponse.getData();
                            if (maybeContainers.isPresent()) {
                                mVideoAsset = maybeContainers.getObject();
                                mVideoHostController.notifyListeners(mVideoAsset);
                            } else {
                                LOGGER.w("No video is present");
                            }
                        }
                    }

                }
            }
        }


        @Override
        public void onLoaderReset(Loader<AweResponse<Video>> loader) {
            // The reset only logs. mVideoAsset keeps the last delivered video, so load can still
            // serve it from the cache.
            LOGGER.iFormat("[onLoaderReset]: LOADER: %s", loader);
        }
    };
}
