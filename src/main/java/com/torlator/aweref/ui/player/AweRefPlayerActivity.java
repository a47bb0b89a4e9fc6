/*
 * A video player activity that adds add/remove-from-watchlist menu items and, when casting is
 * enabled in config, passes its lifecycle and menu calls to a cast binder. onCreate pulls every
 * collaborator from the IoC container, and each later lifecycle method checks the cast flag before
 * touching the binder. Menu refreshes go through one runnable that is posted with a 300 ms delay
 * on getHandler(). onResume starts the refresh and onPause cancels it. When a cast device
 * connects, the activity hands playback to navigation and finishes, and on destroy it reports a
 * finished event to the brag manager.
 */
package com.torlator.aweref.ui.player;

import android.os.Bundle;
import android.support.v7.media.MediaRouter;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.torlator.awe.data.entity.asset.Video;
import com.torlator.awe.data.entity.info.ParentInfo;
import com.torlator.awe.db.watchlist.agent.WatchlistAgent;
import com.torlator.awe.ioc.IocContainer;
import com.torlator.awe.ioc.IocContainerManager;
import com.torlator.awe.video.VideoPlayerActivity;
import com.torlator.aweref.R;
import com.torlator.aweref.brag.BragManager;
import com.torlator.aweref.brag.event.ActivityEvent;
import com.torlator.aweref.brag.event.BragEvent;
import com.torlator.aweref.brag.event.RawVideoPlayerFinishedEvent;
import com.torlator.aweref.cast.CastConfigHelper;
import com.torlator.aweref.cast.CastDeviceConnectionManager;
import com.torlator.aweref.cast.mediaroute.ChromecastRouteListener;
import com.torlator.aweref.cast.ui.ChromecastActivityBinder;
import com.torlator.log.Logger;
import com.google.android.gms.common.ConnectionResult;
import com.google.common.base.Optional;

public abstract class AweRefPlayerActivity extends VideoPlayerActivity {

	private static final Logger LOGGER = new Logger(AweRefPlayerActivity.class.getSimpleName());

    public static final int REQUEST_CODE_VIDEO_PLAYBACK = 501;

    private CastConfigHelper mChromecastConfigHelper;
	private WatchlistAgent mWatchlistAgent;
	/**
	 * Set only when casting is enabled and null otherwise, so each use checks isEnabled() or sits
	 * in a listener that only that branch registers.
	 */
	private ChromecastActivityBinder mChromecastActivityBinder;
    /**
     * Same rule as the binder: fetched only when casting is enabled, and used only from the route
     * listener that is registered in that case.
     */
    private CastDeviceConnectionManager mCastDeviceConnectionManager;
	private BragManager mBragManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final IocContainer iocContainer = IocContainerManager.getInstance().getIocContainer();
		mWatchlistAgent = iocContainer.get(WatchlistAgent.class);
		mChromecastConfigHelper = iocContainer.get(CastConfigHelper.class);

        // Both listeners are attached to the binder before onActivityCreated is forwarded to it.
        if (mChromecastConfigHelper.isEnabled()) {
            mChromecastActivityBinder = iocContainer.get(ChromecastActivityBinder.class);
            mCastDeviceConnectionManager = iocContainer.get(CastDeviceConnectionManager.class);
            mChromecastActivityBinder.setConnectionStateChangeListener(mConnectionStateChangeListener);
            mChromecastActivityBinder.setChromecastRouteListener(mRouterListener);
            mChromecastActivityBinder.onActivityCreated(this, savedInstanceState);
        }

		mBragManager = iocContainer.get(BragManager.class);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Invalidates the menu at once so watchlist visibility is recomputed on return, then
		// queues a second refresh 300 ms later.
		getUpdateMenuRunnable().run();
		scheduleMenuUpdate();

        if (mChromecastConfigHelper.isEnabled()) {
            mChromecastActivityBinder.onActivityResumed(this);
        }
	}

    @Override
    protected void onStart() {
        super.onStart();
        if (mChromecastConfigHelper.isEnabled()) {
            mChromecastActivityBinder.onActivityStarted(this);
        }
    }

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
        if (mChromecastConfigHelper.isEnabled()) {
            mChromecastActivityBinder.onActivitySaveInstanceState(this, outState);
        }
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Drops any pending refresh so no menu invalidation is posted while the activity is
		// paused.
		getHandler().removeCallbacks(getUpdateMenuRunnable());
        if (mChromecastConfigHelper.isEnabled()) {
            mChromecastActivityBinder.onActivityPaused(this);
        }
	}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        MenuInflater inflater = getMenuInflater();
        // menu_player is inflated before the binder sees the menu, so the binder gets a menu that
        // holds the inflated items, including the menu_chromecast item that onPrepareOptionsMenu
        // looks up.
        inflater.inflate(R.menu.menu_player, menu);

        if (mChromecastConfigHelper.isEnabled()) {
            mChromecastActivityBinder.onCreateOptionsMenu(this, menu);
        }

        return true;
    }

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Set add/remove from watchlist visibility
		if (getVideo() != null) {
			final MenuItem add = menu.findItem(R.id.menu_add_to_watchlist);
			final MenuItem remove = menu.findItem(R.id.menu_remove_from_watchlist);

			final WatchlistAgent.WatchlistRequestListener<Boolean> requestListener = new WatchlistAgent.WatchlistRequestListener<Boolean>() {

				@Override
				public void onComplete(Optional<Boolean> data) {
					final boolean checkIfVideoSubscribed = data.isPresent() ? data.get() : false;
					add.setVisible(!checkIfVideoSubscribed);
					remove.setVisible(checkIfVideoSubscribed);
				}

				@Override
				public void onError(Exception e) {
					LOGGER.eFormat("[onError] e=%s", e);
				}

			};

			mWatchlistAgent.checkIfVideoSubscribed(getVideo().getAssetId(), requestListener);
		}

        if (mChromecastConfigHelper.isEnabled()) {
            mChromecastActivityBinder.onPrepareOptionsMenu(this, menu);
        } else {
            // With casting disabled the cast item is both hidden and disabled; the null check
            // covers a menu without that item.
            final MenuItem castItem = menu.findItem(R.id.menu_chromecast);
            if (castItem != null) {
                castItem.setVisible(false);
                castItem.setEnabled(false);
            }
        }

		return super.onPrepareOptionsMenu(menu);
	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int menuId = item.getItemId();

        boolean menuHandled;
        if (menuId == R.id.menu_add_to_watchlist || menuId == R.id.menu_remove_from_watchlist) {
            final Video video = getVideo();
            final ParentInfo parentInfo = video.getParentInfo();

            if (menuId == R.id.menu_add_to_watchlist) {
                // The calls pass a null listener, so nothing here waits on them. The menu is
                // brought up to date by the refresh scheduled below, which runs
                // checkIfVideoSubscribed again.
                mWatchlistAgent.subscribeVideo(video.getAssetId(), parentInfo.getParentId(), null);
            } else if (menuId == R.id.menu_remove_from_watchlist) {
                mWatchlistAgent.unsubscribeVideo(getVideoId(), parentInfo.getParentId(), null);
            }

            scheduleMenuUpdate();

            menuHandled = true;
        } else {
            menuHandled = super.onOptionsItemSelected(item);
        }

        return menuHandled;
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mChromecastConfigHelper.isEnabled()) {
            mChromecastActivityBinder.onActivityStopped(this);
        }

    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
        if (mChromecastConfigHelper.isEnabled()) {
            mChromecastActivityBinder.onActivityDestroyed(this);
        }

		// Reported after the super call and the binder teardown, on every destroy, whether or not
		// casting is enabled.
		BragEvent event = new RawVideoPlayerFinishedEvent(ActivityEvent.ACTIVITY_STATE.DESTROY);
		mBragManager.onBragEvent(event);
	}

	/**
	 * Removing before posting keeps at most one refresh pending and pushes it back on each call.
	 * With calls at 0 ms and 200 ms, the menu is invalidated once, at 500 ms.
	 */
	protected void scheduleMenuUpdate() {
		getHandler().removeCallbacks(getUpdateMenuRunnable());
		getHandler().postDelayed(getUpdateMenuRunnable(), 300);
	}

	/**
	 * Scheduling, cancelling and the direct run in onResume all go through this getter, so they
	 * act on the same runnable.
	 */
	protected Runnable getUpdateMenuRunnable() {
		return mUpdateMenuRunnable;
	}

    private void handleChromecastConnected() {
        // Passes the current video id to navigation's play action, then closes this local player.
        getNavigationCallbacks().onClickPlay(getVideoId(), null);
        finish();
    }

    private Runnable mUpdateMenuRunnable = new Runnable() {
        @Override
        public void run() {
            // Makes the framework call onPrepareOptionsMenu again, which repeats the watchlist
            // check and the cast item setup.
            invalidateOptionsMenu();
        }
    };

    /**
     * Only selecting a route acts, by starting a device connection. Added and removed routes
     * refresh the menu, and the other callbacks do nothing.
     */
    private ChromecastRouteListener mRouterListener = new ChromecastRouteListener() {

        @Override
        public void onChromecastSelected(MediaRouter mediaRouter, MediaRouter.RouteInfo selectedRouteInfo) {
            mCastDeviceConnectionManager.connect(selectedRouteInfo);
        }

        @Override
        public void onChromecastUnselected(MediaRouter mediaRouter, MediaRouter.RouteInfo selectedRouteInfo) {
        }

        @Override
        public void onChromecastConnectionLoss(MediaRouter mediaRouter, MediaRouter.RouteInfo selectedRouteInfo) {

        }

        @Override
        public void onChromecastUnselectable(MediaRouter mediaRouter, MediaRouter.RouteInfo selectedRouteInfo) {

        }

        @Override
        public void onChromecastAdded(MediaRouter mediaRouter, MediaRouter.RouteInfo selectedRouteInfo) {
            if (mChromecastConfigHelper.isEnabled()) {
                scheduleMenuUpdate();
            }
        }

        @Override
        public void onChromecastRemoved(MediaRouter mediaRouter, MediaRouter.RouteInfo selectedRouteInfo) {
            if (mChromecastConfigHelper.isEnabled()) {
                scheduleMenuUpdate();
            }
        }
    };

    /**
     * Only a successful connection changes behaviour, by handing off playback. Suspension,
     * disconnection and failure are only logged.
     */
    private CastDeviceConnectionManager.ConnectionStateChangeListener mConnectionStateChangeListener = new CastDeviceConnectionManager.ConnectionStateChangeListener() {

        @Override
        public void onSuspended(int cause) {
            LOGGER.v("onSuspended(), CAUSE: ", cause);
        }

        @Override
        public void onDisconnected(int statusCode) {
            LOGGER.v("onDisconnected(), ERROR CODE: ", statusCode);
        }

        @Override
        public void onConnectionFailed(ConnectionResult result) {
            LOGGER.v("onConnectionFailed(), ERROR CODE: ", result.getErrorCode());
        }

        @Override
        public void onConnected() {
            handleChromecastConnected();
        }
    };
}
