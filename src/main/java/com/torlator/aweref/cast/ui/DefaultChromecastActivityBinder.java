/*
 * Ties media route discovery and the cast menu button to an activity's lifecycle.
 * onActivityCreated builds a route selector, adding the configured app ID category when there is
 * one, and a callback wrapped around the connection manager. Resume registers that callback for
 * discovery plus the two listeners supplied through the setters, and pause removes them. The menu
 * hooks attach the selector to the cast item and show it only when casting is enabled and a
 * non-default route is available. The setters must run before onActivityResumed, because the
 * listeners are read there.
 */
package com.torlator.aweref.cast.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.media.MediaRouteSelector;
import android.support.v7.media.MediaRouter;
import android.view.Menu;
import android.view.MenuItem;

import com.torlator.awe.data.Maybe;
import com.torlator.awe.data.entity.config.ChromecastConfig;
import com.torlator.aweref.R;
import com.torlator.aweref.cast.CastConfigHelper;
import com.torlator.aweref.cast.CastDeviceConnectionManager;
import com.torlator.aweref.cast.mediaroute.AutoRecoveryChromecastMediaRouterCallback;
import com.torlator.aweref.cast.mediaroute.ChromecastRouteListener;
import com.torlator.aweref.cast.ui.route.MediaRouteActionProvider;
import com.torlator.log.Logger;
import com.google.android.gms.cast.CastMediaControlIntent;

/**
 * Default implementation of ChromecastActivityBinder for
 * activities that need the Chromecast buttons when
 * an option menu is present.
 * This binder uses the "menu_chromecast" menu item when it is
 * present in the options menu
 *
 */
public class DefaultChromecastActivityBinder implements ChromecastActivityBinder {
    private static final Logger LOGGER = new Logger(DefaultChromecastActivityBinder.class.getSimpleName());

    private CastDeviceConnectionManager mCastDeviceConnectionManager;
    private CastConfigHelper mChromecastConfigHelper;
    private MediaRouter mMediaRouter;
    private MediaRouteSelector mMediaRouteSelector;
    private AutoRecoveryChromecastMediaRouterCallback mMediaRouterCallback;
    private CastDeviceConnectionManager.ConnectionStateChangeListener mConnectionStateChangeListener;
    private ChromecastRouteListener mChromecastRouteListener;

    public DefaultChromecastActivityBinder(CastDeviceConnectionManager castDeviceConnectionManager,
    		CastConfigHelper chromecastConfigHelper) {
        mCastDeviceConnectionManager = castDeviceConnectionManager;
        mChromecastConfigHelper = chromecastConfigHelper;
    }

    @Override
    public void setChromecastRouteListener(ChromecastRouteListener listener) {
        mChromecastRouteListener = listener;
    }

    @Override
    public void setConnectionStateChangeListener(CastDeviceConnectionManager.ConnectionStateChangeListener listener) {
        mConnectionStateChangeListener = listener;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        // Every other hook uses the router, selector and callback created here, so this must run
        // first.
        mMediaRouter = mCastDeviceConnectionManager.getMediaRouter();

        MediaRouteSelector.Builder selectorBuilder = new MediaRouteSelector.Builder();

        // Not finding app Id does not have to be fatal error to cause crash.
        Maybe<ChromecastConfig.ApplicationId, Void> applicationId = mChromecastConfigHelper.getApplicationId();
        // Without an app ID the selector is built with no control category, and the activity still
        // runs.
        if(applicationId.isPresent()) {
            selectorBuilder.addControlCategory(CastMediaControlIntent.categoryForCast(applicationId.getObject().toString()));
        }

        mMediaRouteSelector = selectorBuilder.build();
        // Created once per activity creation and reused across every resume and pause pair.
        mMediaRouterCallback = new AutoRecoveryChromecastMediaRouterCallback(mCastDeviceConnectionManager);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        LOGGER.v("[onActivityResumed]");

        mMediaRouterCallback.registerChromecastRouteListener(mChromecastRouteListener);
        // CALLBACK_FLAG_REQUEST_DISCOVERY asks the router to scan actively while the activity is
        // resumed. onActivityPaused removes the callback and stops it.
        mMediaRouter.addCallback(mMediaRouteSelector, mMediaRouterCallback, MediaRouter.CALLBACK_FLAG_REQUEST_DISCOVERY);

        mCastDeviceConnectionManager.registerConnectionStateChangeListener(mConnectionStateChangeListener);
    }

    @Override
    public void onCreateOptionsMenu(Activity activity, Menu menu) {
        MenuItem mediaRouteMenuItem = menu.findItem(R.id.menu_chromecast);

        if (mediaRouteMenuItem != null) {
			MediaRouteActionProvider mediaRouteActionProvider =
					(MediaRouteActionProvider) mediaRouteMenuItem.getActionProvider();
			// The menu item's action provider must be this MediaRouteActionProvider type, or the
			// cast fails.
			mediaRouteActionProvider.setRouteSelector(mMediaRouteSelector);
        }
    }

    @Override
    public void onPrepareOptionsMenu(Activity activity, Menu menu) {
        final MenuItem mediaRouteMenuItem = menu.findItem(R.id.menu_chromecast);

        if (mChromecastConfigHelper.isEnabled() && mediaRouteMenuItem != null) {
            // AVAILABILITY_FLAG_IGNORE_DEFAULT_ROUTE leaves out the device's own route, so the
            // button appears only when a matching external route exists.
            boolean routeAvailable = mMediaRouter.isRouteAvailable(mMediaRouteSelector, MediaRouter.AVAILABILITY_FLAG_IGNORE_DEFAULT_ROUTE);
            mediaRouteMenuItem.setVisible(routeAvailable);
        } else if (mediaRouteMenuItem != null) {
            mediaRouteMenuItem.setVisible(false);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Undoes onActivityResumed with the same listener and callback objects, so the router and
        // the manager drop them while paused.
        mMediaRouterCallback.unregisterChromecastRouteListener(mChromecastRouteListener);
        mMediaRouter.removeCallback(mMediaRouterCallback);

        mCastDeviceConnectionManager.unregisterConnectionStateChangeListener(mConnectionStateChangeListener);
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
