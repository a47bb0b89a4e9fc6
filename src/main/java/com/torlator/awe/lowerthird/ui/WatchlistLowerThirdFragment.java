/*
 * Shows a watchlist lower third with a thumbnail, a title, a two-line message and a button that
 * adds the video to the watchlist or removes it. onCreate takes the video request, endpoint,
 * adapter and WatchlistAgent from the IoC container and builds the loader callbacks. onCreateView
 * fills the views and starts the button as an invisible "add" button. If the lower third carries
 * an asset id, it restarts the video loader. When a Video arrives, the agent's subscription check
 * picks the button state and the button is shown. A click subscribes or unsubscribes, posts an
 * analytics event, flips the button and schedules a dismissal that onDestroyView cancels.
 */
package com.torlator.awe.lowerthird.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlator.awe.R;
import com.torlator.awe.analytics.Analytics;
import com.torlator.awe.api.adapter.asset.VideoApiAdapter;
import com.torlator.awe.api.endpoint.VideoDetailEndpoint;
import com.torlator.awe.api.loader.VideoDetailLoader;
import com.torlator.awe.api.loader.callbacks.VideoLoaderCallbacks;
import com.torlator.awe.data.entity.asset.Video;
import com.torlator.awe.data.entity.asset.VideoType;
import com.torlator.awe.data.entity.info.ParentInfo;
import com.torlator.awe.data.entity.lowerthird.WatchlistLowerThird;
import com.torlator.awe.data.request.VideoDetailRequest;
import com.torlator.awe.db.watchlist.agent.WatchlistAgent;
import com.torlator.awe.ioc.IocContainer;
import com.torlator.awe.ioc.IocContainerManager;
import com.torlator.awe.loaderfw.AweResponse;
import com.torlator.images.ir.BRImageRunnable;
import com.torlator.tools.Log;
import com.torlator.ui.BRImageView;
import com.google.common.base.Optional;

public class WatchlistLowerThirdFragment extends BaseLowerThirdFragment<WatchlistLowerThird> {

	private static final String TAG = WatchlistLowerThirdFragment.class.getSimpleName();

	/* * * * * * * * *
	 * CONSTANTS
	 * * * * * * * * */
	private static final int ANIMATION_DELAY_ON_CHANGE = 800;

	/**
	 * Id of the video loader in this fragment's LoaderManager; requestVideoAsset restarts the
	 * loader under this id.
	 */
	private static final int LOADER_VIDEOS = 1402417794;
	
	/**
	 * Button tag meaning "add": the click handler subscribes when it reads this tag and then
	 * switches the tag to MINUS.
	 */
	protected static final String PLUS = "plus";
	
	/**
	 * Button tag meaning "remove": the click handler unsubscribes when it reads this tag and then
	 * switches the tag back to PLUS.
	 */
	protected static final String MINUS = "minus";

	
    protected static final String ASSETID = "jalvilixAssetId";

	/* * * * * * * * *
	 * NON-PARC MEMBERS
	 * * * * * * * * */
    private Video mVideo;
    
	/**
	 * The button's tag, set only through changeButtonTo, is this fragment's only record of whether
	 * the video is on the watchlist.
	 */
	private ImageButton mImageButton;
	
	private L3VideoLoaderCallbacks mL3VideoLoaderCallbacks;
	
	/**
	 * Read by L3VideoLoaderCallbacks.onCreate, so it must be assigned before requestVideoAsset
	 * restarts the loader.
	 */
	private String mVideoAssetId;
	
	private WatchlistAgent mWatchlistAgent;
	
	private View.OnClickListener mOnSubscriptionClick = new View.OnClickListener() {
		
		@Override
		public void onClick(final View v) {
			final ImageButton imageButton = (ImageButton) v;
			
			// mVideo is set only when the loader succeeds, and the button is made visible only in
			// that branch, so clicks arrive after mVideo exists.
			ParentInfo parentInfo = mVideo.getParentInfo();
			String containerId = parentInfo.getParentId();
			
			// The tag chooses the action; for example, a freshly loaded unsubscribed video has tag
			// PLUS, so this branch subscribes it and the button becomes MINUS.
			if (imageButton.getTag().equals(PLUS)) {
				mWatchlistAgent.subscribeVideo(mVideo.getAssetId(), mVideo.getParentInfo().getParentId(), null);

				// The analytics event depends on the video type; types other than episode, movie
				// and clip post no event.
				if (mVideo.getType() == VideoType.EPISODE) {
					Analytics.post(Analytics.UI_WATCHLIST_ADD_EPISODE);
				}
				else if(mVideo.getType() == VideoType.MOVIE){
					Analytics.post(Analytics.UI_WATCHLIST_ADD_MOVIE);
				}
				else if(mVideo.getType() == VideoType.CLIP){
					Analytics.post(Analytics.UI_WATCHLIST_ADD_CLIP);
				}

				changeButtonTo(MINUS);
			}
			else {
				// containerId holds the same parent id that the subscribe branch reads inline.
				mWatchlistAgent.unsubscribeVideo(mVideo.getAssetId(), containerId, null);

				if (mVideo.getType() == VideoType.EPISODE) {
					Analytics.post(Analytics.UI_WATCHLIST_REMOVE_EPISODE);
				}
				else if(mVideo.getType() == VideoType.MOVIE){
					Analytics.post(Analytics.UI_WATCHLIST_REMOVE_MOVIE);
				}
				else if(mVideo.getType() == VideoType.CLIP){
					Analytics.post(Analytics.UI_WATCHLIST_REMOVE_CLIP);
				}

				changeButtonTo(PLUS);
			}
			
			// animate to dismiss the lowerthird after added/removed.
			imageButton.setEnabled(false);
			// The button is disabled first, so taps during the 800 ms delay cannot toggle the
			// subscription again. The delay leaves the new icon on screen before the dismissal.
			getHandler().postDelayed(mDismissRunnable, ANIMATION_DELAY_ON_CHANGE);
		}
	};
	
	/**
	 * Closes the lower third through the fragment manager. It runs only via the delayed post, and
	 * onDestroyView removes it if it is still pending.
	 */
	private Runnable mDismissRunnable = new Runnable() {
		
		@Override
		public void run() {
			dismiss(getFragmentManager());
		}
	};

	/**
	 * Delegates to BaseLowerThirdFragment's generic factory, passing this class and the lower
	 * third.
	 */
	public static final WatchlistLowerThirdFragment newInstance(final WatchlistLowerThird lowerThird) {
		return BaseLowerThirdFragment.newInstance(WatchlistLowerThirdFragment.class, lowerThird);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		IocContainer iocContainer = IocContainerManager.getInstance().getIocContainer();
		VideoDetailRequest videoRequest = iocContainer.get(VideoDetailRequest.class);
		VideoDetailEndpoint endpoint = iocContainer.get(VideoDetailEndpoint.class);
		VideoApiAdapter adapter = iocContainer.get(VideoApiAdapter.class);
		mWatchlistAgent = iocContainer.get(WatchlistAgent.class);
		// The callbacks keep the shared request object, whose video id is filled in each time a
		// loader is created.
		mL3VideoLoaderCallbacks = new L3VideoLoaderCallbacks(getActivity(), videoRequest, endpoint, adapter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// get the lower third data
		final WatchlistLowerThird lowerThird = getLowerThird();
		
		// Inflated without a parent; the root is returned to the framework, which attaches it.
		final RelativeLayout watchlistLayout = (RelativeLayout) inflater.inflate(R.layout.awe_view_lowerthird_watchlist, null);
		
		// Thumb image
        final BRImageView watchlistThumbnailView = (BRImageView) watchlistLayout.findViewById(R.id.awe_lowerthird_image);
        if (watchlistThumbnailView != null) {
			getImageManager().getImage(lowerThird.getImageInfo().getUrl(), new BRImageRunnable(watchlistThumbnailView));
		}
        
        // Title
		final TextView titleTextView = (TextView) watchlistLayout.findViewById(R.id.awe_lowerthird_title);
        if (titleTextView != null) {
            titleTextView.setText(lowerThird.getTitle());
		}

        // Message
		final TextView captionView = (TextView) watchlistLayout.findViewById(R.id.awe_lowerthird_message);
		if (captionView != null) {
			// Joins title and detail with a newline, using an empty string for a missing part. For
			// example, title "Pilot" with no detail gives "Pilot\n".
			String text = (TextUtils.isEmpty(lowerThird.getTitle()) ? ("") : lowerThird.getTitle()) + "\n"
					+ (TextUtils.isEmpty(lowerThird.getDetail()) ? ("") : lowerThird.getDetail());
			captionView.setText(text);
		}
		
		// Add button
		mImageButton = (ImageButton) watchlistLayout.findViewById(R.id.lowerthird_watchlist_add);
		if (mImageButton != null) {
			// The button starts as "add" and stays hidden until a Video has loaded. Without an
			// asset id it is never shown.
			changeButtonTo(PLUS);
			mImageButton.setOnClickListener(mOnSubscriptionClick);
			mImageButton.setVisibility(View.INVISIBLE);
		}
		
        // If we have an asset id, we'll use it to get the Video instance.
		// Wait until we have this data before showing the button.
		String assetId = lowerThird.getAssetId();
		if (!TextUtils.isEmpty(assetId)) {
			mVideoAssetId = assetId;
			requestVideoAsset();
		}

		return watchlistLayout;
	}
	
	private void changeButtonTo(String newValue) {
		if (newValue.equals(PLUS)) {
			mImageButton.setBackgroundResource(R.drawable.button_add);
			mImageButton.setTag(PLUS);
		}
		else {
			mImageButton.setBackgroundResource(R.drawable.button_remove);
			mImageButton.setTag(MINUS);
		}
	}

	private void requestVideoAsset() {
		// restartLoader discards any existing loader with this id and builds a new one through the
		// callbacks' onCreate, so the current mVideoAssetId is used.
		getLoaderManager().restartLoader(LOADER_VIDEOS, null, mL3VideoLoaderCallbacks);
	}

	@Override
	protected void populateViews() {

	}

	@Override
	public void onDestroyView() {
		// Cancels a pending dismissal, so dismiss is not run after this view is gone.
		getHandler().removeCallbacks(mDismissRunnable);
		super.onDestroyView();
	}
	
	/* * * * * * * * * *
	 * INNER CLASSES
	 * * * * * * * * * */
	private class L3VideoLoaderCallbacks extends VideoLoaderCallbacks {

		public L3VideoLoaderCallbacks(Context context, VideoDetailRequest request, VideoDetailEndpoint endpoint, VideoApiAdapter apiAdapter) {
			super(context, request, endpoint, apiAdapter);
		}

		@Override
		public void onLoading(VideoDetailLoader loader) {
			// Don't care.

		}

		@Override
		public VideoDetailLoader onCreate(int loaderId, Bundle extras) {
			// Sets the id on the shared request before the superclass builds the loader from it.
			mRequest.setVideoId(mVideoAssetId);
			return super.onCreate(loaderId, extras);
		}

		@Override
		public void onComplete(VideoDetailLoader loader, boolean successful, AweResponse<Video> response) {
			if (successful) {
				// A successful call with no data logs an error, and the button stays hidden.
				if(response == null || !response.getData().isPresent()) {
					Log.e(TAG, "Coudn't load Config.");
				}
				else {
					Log.d(TAG, "Loaded show container.");
					mVideo = response.getData().getObject();
					
					if(mVideo != null){
						// The subscription check is asynchronous. The button becomes visible right
						// after the request, so it may show "add" until the answer switches it. If
						// no answer is present, it stays "add".
						mWatchlistAgent.checkIfVideoSubscribed(mVideo.getAssetId(), new WatchlistAgent.WatchlistRequestListener<Boolean>() {

							@Override
							public void onComplete(Optional<Boolean> data) {
								if(!data.isPresent()){
									Log.w(TAG, "Failed to check if video is subscribed");
								}
								else if(data.get()){
									changeButtonTo(MINUS);
								}
								else{
									changeButtonTo(PLUS);
								}
							}

							@Override
							public void onError(Exception e) {
								
							}
						});

						mImageButton.setVisibility(View.VISIBLE);
					}
					
				}
			}
			else {
				Log.d(TAG, "Loader complete, not success");
			}
		}

		@Override
		public void onReset(VideoDetailLoader loader) {
			// Don't care
		}
	}
}
