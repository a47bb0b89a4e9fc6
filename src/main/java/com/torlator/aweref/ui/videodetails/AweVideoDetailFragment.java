/*
 * Shows the details of one video asset, identified by an id and an analytics section that onCreate
 * reads from saved state or from the arguments. The host activity must be an entity provider; it
 * loads the video and calls entityLoaded. InitializationManager fills the layout and posts the
 * page view only once both the view has been created and the video has arrived, in either order.
 * From onResume to onPause the authentication state is tracked to show or hide a lock icon. The
 * options menu binds share and watchlist actions to the loaded video.
 */
package com.torlator.aweref.ui.videodetails;

import android.app.Activity;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.torlator.awe.AweApplication;
import com.torlator.awe.analytics.Analytics;
import com.torlator.awe.analytics.AnalyticsHelper;
import com.torlator.awe.analytics.AnalyticsManager;
import com.torlator.awe.auth.authentication.AuthenticationAgent;
import com.torlator.awe.auth.authentication.AuthenticationState;
import com.torlator.awe.auth.authentication.AuthenticationStateChangeListener;
import com.torlator.awe.auth.authentication.AuthenticationStateRequestListener;
import com.torlator.awe.data.Maybe;
import com.torlator.awe.data.entity.ImageType;
import com.torlator.awe.data.entity.asset.Video;
import com.torlator.awe.data.entity.helper.AssetHelper;
import com.torlator.awe.deeplink.ReferralUtil;
import com.torlator.awe.fragment.AweFragment;
import com.torlator.awe.fragment.EntityProvider;
import com.torlator.awe.gating.GatingConfig;
import com.torlator.awe.ioc.IocContainer;
import com.torlator.awe.ioc.IocContainerManager;
import com.torlator.aweref.R;
import com.torlator.aweref.populator.VideoPopulator;
import com.torlator.aweref.view.share.AweShareActionProvider;
import com.torlator.aweref.view.share.AweShareManager;
import com.torlator.aweref.view.share.ShareTargetList;
import com.torlator.aweref.watchlist.MenuBinder;
import com.torlator.aweref.watchlist.WatchlistMenuBinder;
import com.torlator.images.ir.BRImageRunnable;
import com.torlator.log.Logger;
import com.torlator.ui.BRImageView;
import com.google.common.base.Optional;

public class AweVideoDetailFragment extends AweFragment implements
		EntityProvider.EntityProviderListener<Video>,
		AweShareActionProvider.ShareTargetSelectedListener {

	private static final Logger LOGGER = new Logger(
			AweVideoDetailFragment.class);
	private static final String ARG_AWE_VIDEO_ASSET_ID = "argVidAssetId";
	private static final String ARG_AWE_ANALYTICS_SECTION = "argAnalyticsSection";
	private Video mVideoAsset;
	private String mVideoAssetId;
	private String mAnalyticsSection;
	private VideoPopulator mVideoPopulator;
	private AweShareManager mAweShareManager;
	private AweShareActionProvider mShareActionProvider;
	private WatchlistMenuBinder mWatchlistMenuBinder;
	private AssetHelper mAssetHelper;
	private AuthenticationStateListener mAuthenticationStateListener = new AuthenticationStateListener();
	protected boolean mIsAuthenticated;
	protected AuthenticationAgent mAuthenticationAgent;
	private View mLockIndicator;
	private GatingConfig mGatingConfig;

	private EntityProvider.EntityProviderI<Video> mVideoProvider;

	/**
	 * The isAdded check avoids calling getActivity while the fragment is detached, since it
	 * returns null then.
	 */
	private MenuBinder.OnMenuInvalidationListener mOnMenuInvalidationListener = new MenuBinder.OnMenuInvalidationListener() {

		@Override
		public void onMenuInvalid() {
			if (isAdded()) {
				getActivity().invalidateOptionsMenu();
			}
		}
	};

	/**
	 * Joins two independent events, view creation and video arrival, so that the layout is filled
	 * only when both have happened. The flags are never cleared, so every later onViewIsCreated or
	 * entityLoaded runs postAnalytics and updateLayout again.
	 */
	private class InitializationManager {

		private boolean mVideoAssetIsValid;
		private boolean mViewIsCreated;

		public void onReceiveVideoAsset() {
			mVideoAssetIsValid = true;
			tryToInitialize();
		}

		public void onViewIsCreated() {
			mViewIsCreated = true;
			tryToInitialize();
		}

		/**
		 * For example, if entityLoaded fires before onCreateView, the first call finds
		 * mViewIsCreated false and does nothing. The call from onCreateView then finds both flags
		 * true and initializes.
		 */
		private void tryToInitialize() {
			if (mVideoAssetIsValid && mViewIsCreated) {
				postAnalytics();
				updateLayout();
			}
		}

		private void updateLayout() {

			ViewGroup container = (ViewGroup) mRoot
					.findViewById(R.id.awe_video_details_container);

			// clear any previous content
			container.removeAllViews();

			// The cast of the tag below relies on the populator having stored a
			// VideoPopulator.Holder as the inflated view's tag.
			LayoutInflater inflater = LayoutInflater.from(getActivity());
			View v = mVideoPopulator.inflateAndFindViews(inflater,
					R.layout.awe_item_video_detail_info, container);

			// add the resource that we inflated to the container
			container.addView(v);

			VideoPopulator.Holder holder = (VideoPopulator.Holder) v.getTag();
			mVideoPopulator.populateTextViews(mVideoAsset, holder, true);

			BRImageView summaryView = (BRImageView) mRoot
					.findViewById(R.id.awe_img_summary_image);
			// The summary image view is optional in the layout. When present, it is loaded from
			// the video's 16:9 detail image URL, and a warning is logged if the video has no such
			// image.
			if (summaryView != null) {

				ImageType imgType = ImageType.VIDEO_DETAIL_16_BY_9;
				Maybe<String, Void> maybeUrl = mVideoAsset.getImages().get(
						imgType);
				if (maybeUrl.isPresent()) {
					getImageManager().getImage(maybeUrl.getObject(),
							new BRImageRunnable(summaryView));
				} else {
					LOGGER.wFormat(
							"[updateLayout] No imageType not set (%s) for %s",
							imgType, mVideoAsset.getAssetId());
				}
			}

			// The thumbnail container acts as the play button. It passes the asset id and the
			// analytics section to the activity's navigation callbacks.
			View playButton = mRoot
					.findViewById(R.id.awe_video_details_thumbnail_container);
			playButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					getAweActivity()
							.getNavigationCallbacks()
							.onClickPlay(mVideoAsset.getAssetId(),
									mAnalyticsSection);
				}

			});

			// The lock indicator is found only here, so updateLockIconState does nothing before
			// the layout is populated. Calling it now applies any authentication state that was
			// received earlier.
			mLockIndicator = mRoot.findViewById(R.id.awe_lock_indicator);
			mAuthenticationStateListener.updateLockIconState();

		}

	}

	private InitializationManager mInitializationManager;

	/**
	 * The arguments written here are read back in onCreate whenever there is no saved state.
	 */
	public static AweVideoDetailFragment newInstance(String videoAssetId,
			String analyticsSection) {
		Bundle args = new Bundle();
		args.putString(ARG_AWE_VIDEO_ASSET_ID, videoAssetId);
		args.putSerializable(ARG_AWE_ANALYTICS_SECTION, analyticsSection);
		AweVideoDetailFragment frag = new AweVideoDetailFragment();
		frag.setArguments(args);
		return frag;
	}

	@Override
	public void onAttach(final Activity activity) {
		super.onAttach(activity);
		// Any entity provider is accepted, but the unchecked cast assumes it delivers Video
		// entities to this fragment's listener.
		if (activity instanceof EntityProvider.EntityProviderI<?>) {
			mVideoProvider = (EntityProvider.EntityProviderI<Video>) activity;
		} else {
			throw new IllegalArgumentException("Activity must implement "
					+ EntityProvider.EntityProviderI.class.getName());
		}
	}

	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Registering the listener before calling load means that a result delivered during load
		// still reaches entityLoaded.
		mVideoProvider.addListener(mVideoAssetId, this);
		mVideoProvider.load(mVideoAssetId);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Added again in onActivityCreated when a view is created anew.
		mVideoProvider.removeListener(mVideoAssetId, this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The options menu is enabled only if at least one of the overridable action items is
		// shown.
		setHasOptionsMenu(shouldShowAddToWatchlistActionItem()
				|| shouldShowShareActionItem());

		IocContainer container = IocContainerManager.getInstance()
				.getIocContainer();
		mAuthenticationAgent = container.get(AuthenticationAgent.class);
		mVideoPopulator = container.get(VideoPopulator.class);
		mAweShareManager = container.get(AweShareManager.class);
		mGatingConfig = container.get(GatingConfig.class);
		mAssetHelper = container.get(AssetHelper.class);
		mWatchlistMenuBinder = container.get(WatchlistMenuBinder.class);
		mWatchlistMenuBinder
				.setOnMenuInvalidationListener(mOnMenuInvalidationListener);

		// Saved state takes priority over the arguments. onSaveInstanceState writes the same keys,
		// so either bundle is read the same way.
		Bundle bundleToCheck = savedInstanceState;
		if (bundleToCheck == null) {
			bundleToCheck = getArguments();
		}

		mVideoAssetId = bundleToCheck.getString(ARG_AWE_VIDEO_ASSET_ID);
		mAnalyticsSection = bundleToCheck.getString(ARG_AWE_ANALYTICS_SECTION);

		mInitializationManager = new InitializationManager();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// mRoot must be assigned before onViewIsCreated, because updateLayout looks up every view
		// through it.
		mRoot = (ViewGroup) inflater.inflate(R.layout.awe_frag_video_details,
				container, false);
		mInitializationManager.onViewIsCreated();
		return mRoot;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The change listener receives updates only between resume and pause. The explicit request
		// also fetches the current state right away, so the lock icon is correct on return.
		listenForAuthenticationState();
	}

	@Override
	public void onPause() {
		super.onPause();
		stopListeningForAuthenticationState();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {

		outState.putString(ARG_AWE_ANALYTICS_SECTION, mAnalyticsSection);
		outState.putString(ARG_AWE_VIDEO_ASSET_ID, mVideoAssetId);

		super.onSaveInstanceState(outState);
	}

	@Override
	public void onCreateOptionsMenu(final Menu menu,
			final MenuInflater inflater) {
		// The blog item from the shared menu resource is always hidden in this fragment.
		inflater.inflate(R.menu.menu_media_container, menu);
		MenuItem blogMenuItem = menu.findItem(R.id.menu_blog);
		blogMenuItem.setVisible(false);

		MenuItem shareMenuItem = menu.findItem(R.id.menu_share);
		onCreateShareMenu(shareMenuItem);

		if (shouldShowAddToWatchlistActionItem()) {
			mWatchlistMenuBinder.onCreateOptionsMenu(menu, inflater);
		}

	}

	/**
	 * Setup the Share sheet action bar item.
	 */
	protected void onCreateShareMenu(MenuItem shareMenuItem) {

		if (shareMenuItem != null) {
			// When the item is shown, its provider is captured and filled from mVideoAsset, which
			// may still be null. updateShareIntent ignores a null video, and entityLoaded calls it
			// again once the video arrives.
			if (mGatingConfig.isGatingEnabled() || !shouldShowShareActionItem()) {
				shareMenuItem.setVisible(false);
			} else {
				mShareActionProvider = (AweShareActionProvider) shareMenuItem
						.getActionProvider();
				updateShareIntent(mVideoAsset);
			}
		}

	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		if (shouldShowAddToWatchlistActionItem()) {
			mWatchlistMenuBinder.onPrepareOptionsMenu(menu);
		}
		super.onPrepareOptionsMenu(menu);
	}

	protected void updateShareIntent(final Video asset) {
		// Menu creation and entity loading can come in either order. Whichever happens second
		// finds both the provider and the video set, and fills the share targets. The selection
		// listener is attached even when no target list was created.
		if (mShareActionProvider != null && asset != null) {
			Optional<ShareTargetList> shareTargetList = mAweShareManager
					.createShareTargetList(getActivity(), asset, null);
			if (shareTargetList.isPresent()) {

				mShareActionProvider.setShareTargetList(shareTargetList.get());
			}
			mShareActionProvider.setShareTargetSelectedListener(this);
		}
	}

	@Override
	public void onShareTargetSelected(ShareTargetList shareTargetList,
			int clickedItem) {
		// The chosen share is started first. A "Share" analytics event is then posted with the
		// resolved target of the clicked item.
		mAweShareManager.startSelectedShareIntent(getActivity(),
				shareTargetList, clickedItem);

		ResolveInfo target = shareTargetList.getTarget(clickedItem);
		Bundle bundle = AnalyticsHelper.getAnalyticsShareBundle(mVideoAsset,
				target, "SHOWS");
		Analytics.post("Share", bundle);
	}

	/**
	 * Handle the selection of menu options. Returns true when the watchlist
	 * binder consumed the event, otherwise defers to the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		if (isAdded() && mWatchlistMenuBinder.onOptionsItemSelected(item)) {
			// Refreshes the menu so that the watchlist item reflects the change the binder just
			// handled.
			getActivity().invalidateOptionsMenu();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	private void postAnalytics() {

		AweApplication app = getAweActivity().getAweApplication();
		AnalyticsManager analyticsManager = app.getAnalyticsManager();

		// The return value of setLastPageViewEvent decides whether this page view is posted. A
		// referral in the arguments forces a post either way.
		boolean shouldPost = analyticsManager
				.setLastPageViewEvent(Analytics.VIDEO_DETAILS_PAGE);
		Bundle args = getArguments();
		Maybe<String, Void> referral = ReferralUtil.getReferral(args);

		if (shouldPost || referral.isPresent()) {
			Bundle bundle = new Bundle();
			Analytics.setPageLevelVars(bundle);
			bundle.putString("AWEAnalyticsProgram", mVideoAsset
					.getParentInfo().getParentTitle());
			bundle.putString("AWEAnalyticsProgramID",
					mVideoAsset.getParentInfo().getParentId());
			bundle.putString("AWEAnalyticsVideoTitle", mVideoAsset
					.getGeneralInfo().getTitle());
			bundle.putString("AWEAnalyticsAssetId",
					mVideoAsset.getAssetId());
			bundle.putString("AWEAnalyticsContentHub", mAnalyticsSection);

			// The referral is removed from the arguments after it is posted. Later
			// re-initializations then neither report it again nor force a post because of it.
			if (referral.isPresent()) {
				bundle.putString("AWEAnalyticsReferral", referral.getObject());
				ReferralUtil.clearReferral(args);
			}

			Analytics.post(Analytics.VIDEO_DETAILS_PAGE, bundle);
		}

	}

	@Override
	public void entityLoaded(Video entity) {
		// mVideoAsset must be set before the initialization manager runs, because updateLayout and
		// postAnalytics both read it.
		mVideoAsset = entity;
		mInitializationManager.onReceiveVideoAsset();
		updateShareIntent(entity);
		// Points the watchlist binder at this video, so that its menu actions apply to the loaded
		// asset.
		mWatchlistMenuBinder.setTargetSubscribable(entity);
	}

	/**
	 * Override this to return false if you don't want the share menu item
	 * visible.
	 */
	protected boolean shouldShowShareActionItem() {
		return true;
	}

	/**
	 * Override this to return false if you don't want the add menu item visible.
	 */
	protected boolean shouldShowAddToWatchlistActionItem() {
		return true;
	}

	/**
	 * One object serves both as the one-shot state request callback and as the change listener, so
	 * both paths update the lock icon the same way.
	 */
	private class AuthenticationStateListener implements
			AuthenticationStateRequestListener,
			AuthenticationStateChangeListener {

		@Override
		public void onAuthenticationStateChange(AuthenticationState newState) {
			mIsAuthenticated = newState.isAuthenticated();
			updateLockIconState();
		}

		@Override
		public void onAuthenticationState(AuthenticationState state) {
			mIsAuthenticated = state.isAuthenticated();
			updateLockIconState();
		}

		/**
		 * Updates the visibility of the lock icon based on the authentication
		 * state. The lock is shown only if the asset requires authentication
		 * and the user is not authenticated.
		 */
		private void updateLockIconState() {
			if (mLockIndicator != null) {
				// mVideoAsset is dereferenced without a check. This is reached only after
				// updateLayout has set mLockIndicator, and that happens after the video has
				// loaded.
				if (mVideoAsset.getAuthInfo().requiresAuth()) {
					mLockIndicator
							.setVisibility(mIsAuthenticated ? View.GONE
									: View.VISIBLE);
				} else {
					mLockIndicator.setVisibility(View.GONE);
				}
			}
		}

	}

	private void listenForAuthenticationState() {
		// Registration comes before the request, so a change that arrives between the two is still
		// delivered.
		mAuthenticationAgent
				.registerAuthenticationStateChangeListener(mAuthenticationStateListener);
		mAuthenticationAgent
				.requestAuthenticationState(mAuthenticationStateListener);
	}

	private void stopListeningForAuthenticationState() {
		// Both the change listener and any pending state request are removed, so no callback
		// updates the view while the fragment is paused.
		mAuthenticationAgent
				.unregisterAuthenticationStateChangeListener(mAuthenticationStateListener);
		mAuthenticationAgent.cancelRequest(mAuthenticationStateListener);
	}

}
