/*
 * Shows TV rating images over video playback and decides, from playback progress, which rating
 * policy to display and for how long. On attach it takes an event bus, a visibility controller and
 * an instance resolver from the parent fragment. Once the activity is created it asks the resolver
 * for the policy list, which becomes up to three presenters, and for the video, whose rating image
 * URLs are loaded into the large and small views. Progress events then drive
 * onVideoProgressUpdate, which picks a start, one-hour or chapter-beginning rating by precedence
 * and shows or hides the component. Ad events hide the component and mark a chapter start.
 */
package com.torlator.awe.video.tvratings;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torlator.awe.R;
import com.torlator.awe.data.entity.ImageType;
import com.torlator.awe.data.entity.asset.Video;
import com.torlator.awe.data.entity.config.PolicyType;
import com.torlator.awe.data.entity.config.RatingImage;
import com.torlator.awe.data.entity.config.TvRatingPolicy;
import com.torlator.awe.data.entity.config.TvRatingPolicyList;
import com.torlator.awe.fragment.AweFragment;
import com.torlator.awe.video.component.visibility.ComponentVisibilityController;
import com.torlator.awe.video.component.visibility.ComponentVisibilityControllerProvider;
import com.torlator.awe.video.events.Event;
import com.torlator.awe.video.events.EventBus;
import com.torlator.awe.video.events.EventBusProvider;
import com.torlator.awe.video.events.Subscriber;
import com.torlator.awe.video.events.video.VideoProgressEvent;
import com.torlator.awe.video.instanceprovider.InstanceProvider;
import com.torlator.awe.video.instanceprovider.InstanceResolver;
import com.torlator.images.ImageManager;
import com.torlator.images.ir.BRImageRunnable;
import com.torlator.tools.Log;
import com.torlator.ui.BRImageView;

import java.util.concurrent.TimeUnit;

/**
 * Manages TV ratings announcements displayed at the appropriate time in a given video.
 */
public class TvRatingsFragment extends AweFragment implements Subscriber, TvRatingsComponent {

	public static final String TAG = TvRatingsFragment.class.getSimpleName();

	private BRImageView mLargeImage;
	private BRImageView mSmallImage;
	/**
	 * Each presenter stays null until a policy of its type arrives; a later policy of the same
	 * type replaces the earlier presenter.
	 */
	private TvRatingPresenter mStartRating;
	private TvRatingPresenter mBeginningOfChapterRating;
	private TvRatingPresenter mOnHourRating;
	/**
	 * The presenter on screen, or null; only startRating and stopCurrentRating assign it, and the
	 * expiry check in onVideoProgressUpdate reads it.
	 */
	private TvRatingPresenter mCurrentlyDisplayingRating;
	private EventBus mEventBus;
	private InstanceResolver mInstanceResolver;
	private ComponentVisibilityController mVisibilityController;

	private InstanceProvider.InstanceProviderListener<Video> mVideoInstanceProviderListener = new InstanceProvider.InstanceProviderListener<Video>() {

		@Override
		public void onInstanceLoaded(Video video) {
			Log.d(TAG, "[mVideoInstanceProviderListener.onInstanceLoaded]");
			onVideoLoaded(video);
		}

		@Override
		public void onFailed() {
			Log.w(TAG, "[onDeliveryFailed] for Video");
		}
	};

	private InstanceProvider.InstanceProviderListener<TvRatingPolicyList> mRatingsListProviderListener = new InstanceProvider.InstanceProviderListener<TvRatingPolicyList>() {

		@Override
		public void onInstanceLoaded(TvRatingPolicyList ratingList) {
			Log.d(TAG, "[mRatingsListProviderListener.onInstanceLoaded] size:"+ratingList.size());
			createRatingPolicies(ratingList);
		}

		@Override
		public void onFailed() {
			Log.w(TAG, "[onDeliveryFailed] for TvRatingPolicyList");
		}
	};

	/**
	 * The start and one-hour flags are set when their turn comes even if the matching presenter is
	 * null, so a missing policy is never retried. The chapter flag is set by onVideoAdComplete and
	 * consumed by the next positive progress update.
	 */
	private boolean mHasShownInitialRating = false;
	private boolean mHasShownSecondRating = false;
	private boolean mChapterHasRecentlyStarted = false;

	/**
	 * Used to indicate which rating image view an image is loaded into.
	 */
	private enum ImageSize {
		/**
		 * loadRatingImage maps LARGE to mLargeImage and MEDIUM to mSmallImage.
		 */
		LARGE, MEDIUM
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.d(TAG, "[onCreateView]");
		View root = inflater.inflate(R.layout.awe_frag_ratings, container, false);
		findViews(root);
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Log.d(TAG, "[onActivityCreated]");
		super.onActivityCreated(savedInstanceState);
		// Both requests go through mInstanceResolver, which onAttach has already set because
		// attachment precedes this callback.
		requestRatingPolicyData();
		requestVideo();
	}

	@Override
	public void onAttach(Activity activity) {
		Log.d(TAG, "[onAttach]");
		super.onAttach(activity);

		// The parent must supply all three collaborators; the first interface it lacks throws
		// IllegalArgumentException.
		Fragment parent = getParentFragment();

		if (parent instanceof EventBusProvider) {
			attachToEventBus((EventBusProvider) parent);
		} else {
			throw new IllegalArgumentException("Parent fragment must implement " + EventBusProvider.class.getName());
		}

		if (parent instanceof ComponentVisibilityControllerProvider) {
			attachToComponentVisibilityController((ComponentVisibilityControllerProvider) parent);
		} else {
			throw new IllegalArgumentException("Parent fragment must implement " + ComponentVisibilityControllerProvider.class.getName());
		}
		if (parent instanceof InstanceResolver) {
			attachToInstanceResolver((InstanceResolver) parent);
		} else {
			throw new IllegalArgumentException("Parent fragment must implement " + InstanceResolver.class.getName());
		}
	}

	@Override
	public void onDetach() {
		Log.d(TAG, "[onDetach]");
		super.onDetach();
		// detachFromEventBus dereferences mEventBus, so it depends on onAttach having completed
		// the subscription.
		detachFromEventBus();
		detachFromComponentVisibilityController();
		detachFromInstanceResolver();
	}

	private void findViews(View root) {
		Log.d(TAG, "[findViews]");
		mLargeImage = (BRImageView) root.findViewById(R.id.awe_rating_large);
		mSmallImage = (BRImageView) root.findViewById(R.id.awe_rating_small);
	}

	private void attachToEventBus(EventBusProvider eventProvider) {
		Log.d(TAG, "[connectToEventBus]");
		mEventBus = eventProvider.provideEventBus();
		// From here until onDetach this fragment receives every event published on the bus through
		// onEvent.
		mEventBus.subscribe(this);
	}

	private void detachFromEventBus() {
		Log.d(TAG, "[disconnectFromEventBus]");
		mEventBus.unsubscribe(this);
		mEventBus = null;
	}

	@Override
	public void onEvent(Event event) {
		// Event types: video progress, video ad complete, video ad requested.
		if (event.getEventType() == 1399674689) {
			// The cast relies on events with this type code being VideoProgressEvent instances.
			VideoProgressEvent progEvent = (VideoProgressEvent) event;
			onVideoProgressUpdate(progEvent.getPosition());
		} else if (event.getEventType() == 1417656335) {
			onVideoAdComplete();
		} else if (event.getEventType() == 1399676191) {
			onVideoAdRequested();
		}
	}

	private void attachToInstanceResolver(InstanceResolver resolver) {
		mInstanceResolver = resolver;
	}

	private void detachFromInstanceResolver() {
		mInstanceResolver = null;
	}

	private void attachToComponentVisibilityController(ComponentVisibilityControllerProvider parent) {
		Log.d(TAG, "[attachToComponentVisibilityController]");
		mVisibilityController = parent.getComponentVisibilityController();
	}

	private void detachFromComponentVisibilityController() {
		Log.d(TAG, "[detachFromComponentVisibilityController]");
		mVisibilityController = null;
	}

	private void requestHideNow() {
		Log.d(TAG, "[requestHideNow]");
		// The controller receives this fragment itself as the component to hide.
		mVisibilityController.hideComponent(this);
	}

	private void requestShowNow() {
		Log.d(TAG, "[requestShowNow]");
		mVisibilityController.showComponent(this);
	}

	private void requestVideo() {
		Log.d(TAG, "[requestVideo]");
		// The result arrives through mVideoInstanceProviderListener, which calls onVideoLoaded.
		mInstanceResolver.retrieveInstance(Video.class, mVideoInstanceProviderListener);
	}

	private void onVideoLoaded(Video video) {
		Log.d(TAG, "[onVideoLoaded]");
		// Each image type is looked up on its own; a null or empty URL skips loading and leaves
		// that view without a new image.
		String imageUrl = video.getImages().get(ImageType.RATING_LARGE).getObject();
		if (!TextUtils.isEmpty(imageUrl)) {
			loadRatingImage(imageUrl, ImageSize.LARGE);
		}

		imageUrl = video.getImages().get(ImageType.RATING_MID).getObject();
		if (!TextUtils.isEmpty(imageUrl)) {
			loadRatingImage(imageUrl, ImageSize.MEDIUM);
		}
	}

	private void loadRatingImage(String imageUrl, ImageSize size) {
		Log.d(TAG, "[loadRatingImage] image:" + imageUrl + " size:" + size);

		ImageManager imageManager = getAweActivity().getImageManager();
		BRImageView imageView;
		// Chooses the target view for the size; the enum has only these two values.
		switch (size) {
		case LARGE:
			imageView = mLargeImage;
			break;
		case MEDIUM:
			imageView = mSmallImage;
			break;
		default:
			return;
		}
		imageManager.getImage(imageUrl, new BRImageRunnable(imageView, 1048576));
	}

	private void requestRatingPolicyData() {
		Log.d(TAG, "[requestRatingPolicyData]");
		if (mInstanceResolver == null) {
			Log.w(TAG, "[requestRatingPolicyData] Reference to rating provider is not available.");
		} else {
			// The list arrives through mRatingsListProviderListener, which hands it to
			// createRatingPolicies.
			mInstanceResolver.retrieveInstance(TvRatingPolicyList.class, mRatingsListProviderListener);
		}
	}

	private void createRatingPolicies(TvRatingPolicyList policies) {
		Log.d(TAG, "[loadRatingPolicies]");
		TvRatingPolicy policy;
		View view;

		for (int i = 0; i < policies.size(); i++) {
			policy = policies.get(i);

			// Policies whose image is RatingImage.LARGE use the large view; every other value uses
			// the small view.
			if (policy.getRatingImage().equals(RatingImage.LARGE)) {
				view = mLargeImage;
			} else {
				view = mSmallImage;
			}

			PolicyType policyType = policy.getPolicyType();
			// Policy types other than these three are logged and ignored.
			if (PolicyType.START.equals(policyType)) {
				Log.d(TAG, "[loadRatingPolicies] loaded start policy.");
				mStartRating = new TvRatingPresenter(view, policy);
			} else if (PolicyType.BEGINNING_OF_CHAPTER.equals(policy.getPolicyType())) {
				Log.d(TAG, "[loadRatingPolicies] loaded beginning of chapter policy.");
				mBeginningOfChapterRating = new TvRatingPresenter(view, policy);
			} else if (PolicyType.ON_HOUR.equals(policy.getPolicyType())) {
				Log.d(TAG, "[loadRatingPolicies] loaded on hour policy.");
				mOnHourRating = new TvRatingPresenter(view, policy);
			} else {
				Log.w(TAG, "[loadRatingPolicies] Unknown policy type: " + policy.getPolicyType());
			}
		}
	}

	private void onVideoAdRequested() {
		Log.d(TAG, "[onVideoAdRequested]");
		requestHideNow();
	}

	private void onVideoAdComplete() {
		Log.d(TAG, "[onVideoAdComplete]");
		requestShowNow();
		mChapterHasRecentlyStarted = true;
	}

	private void onVideoProgressUpdate(long progress) {
		// Progress of zero or below is ignored entirely, so no rating is chosen before playback
		// has advanced.
		if (progress > 0) {
			// The expiry check runs first, so an expired rating is cleared and a new candidate can
			// start in the same update.
			if (mCurrentlyDisplayingRating != null) {
				if (mCurrentlyDisplayingRating.isExpired(progress)) {
					stopCurrentRating();
				}
			}

			TvRatingPresenter ratingToDisplaySoon = null;
			if (!mHasShownInitialRating) {
				Log.d(TAG, "[onVideoProgressUpdate] need to show initial rating.");
				mHasShownInitialRating = true;
				ratingToDisplaySoon = mStartRating;
			}

			// If the initial and one-hour conditions both hold in one update, for example when the
			// first progress is 3700000 ms, the one-hour presenter overwrites the start candidate.
			if (!mHasShownSecondRating && progress >= TimeUnit.HOURS.toMillis(1)) {
				Log.d(TAG, "[onVideoProgressUpdate] Need to show one hour rating.");
				mHasShownSecondRating = true;
				ratingToDisplaySoon = mOnHourRating;
			}

			if (mChapterHasRecentlyStarted) {
				Log.d(TAG, "[onVideoProgressUpdate] need to show start of video update.");
				mChapterHasRecentlyStarted = false;
				if (ratingToDisplaySoon == null) {
					ratingToDisplaySoon = mBeginningOfChapterRating;
				} else {
					// The chapter rating takes over an existing candidate only when its precedence
					// number is strictly lower. For example, chapter 1 against start 2 picks
					// chapter, and equal numbers keep the candidate.
					if (mBeginningOfChapterRating != null
							&& mBeginningOfChapterRating.getRatingPolicy().getPrecedence() < ratingToDisplaySoon
							.getRatingPolicy().getPrecedence()) {
						Log.d(TAG, "[onVideoProgressUpdate] chapter beginning taking precedence.");
						ratingToDisplaySoon = mBeginningOfChapterRating;
					}
				}
			}

			if (ratingToDisplaySoon != null) {
				if (mCurrentlyDisplayingRating == null) {
					Log.d(TAG, "[onVideoProgressUpdate] no rating to replace.");
					startRating(ratingToDisplaySoon, progress);
				} else {
					// Replacing a rating already on screen needs a strictly higher precedence
					// number. Otherwise the candidate is dropped for good, since its flag has
					// already been consumed.
					if (ratingToDisplaySoon.getRatingPolicy().getPrecedence() > mCurrentlyDisplayingRating
							.getRatingPolicy().getPrecedence()) {
						Log.d(TAG, "[onVideoProgresUpdate] replacing existing rating.");
						stopCurrentRating();
						startRating(ratingToDisplaySoon, progress);
					}
				}
			}
		}
	}

	private void startRating(TvRatingPresenter rating, long currentPlaybackPosition) {
		Log.d(TAG, "[startRating]");
		mCurrentlyDisplayingRating = rating;
		// The expiration is measured from this playback position before the component is shown.
		mCurrentlyDisplayingRating.startPolicy(currentPlaybackPosition);
		requestShowNow();
	}

	private void stopCurrentRating() {
		Log.d(TAG, "[stopCurrentRating]");
		mCurrentlyDisplayingRating.stopPolicy();
		mCurrentlyDisplayingRating = null;
		// The presenter hides its own view, and the visibility controller then hides the whole
		// component.
		requestHideNow();
	}
}
