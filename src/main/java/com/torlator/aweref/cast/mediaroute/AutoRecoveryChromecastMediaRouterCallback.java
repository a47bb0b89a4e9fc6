/*
 * Forwards MediaRouter route events to a set of ChromecastRouteListener objects and reselects an
 * added route that the connection manager's recovery manager recognises. Listeners are held in a
 * HashSet, so registering one twice still gives one notification, and the notification order is
 * unspecified. Unselection is split into connection loss, unselectable and plain unselected cases.
 * Route changes and provider events only log or do nothing.
 */
package com.torlator.aweref.cast.mediaroute;

import android.support.v7.media.MediaRouter;
import android.support.v7.media.MediaRouter.ProviderInfo;
import android.support.v7.media.MediaRouter.RouteInfo;

import com.torlator.aweref.cast.CastDeviceConnectionManager;
import com.torlator.tools.Log;

import java.util.HashSet;

public class AutoRecoveryChromecastMediaRouterCallback extends MediaRouter.Callback {

	private static final String TAG = AutoRecoveryChromecastMediaRouterCallback.class.getSimpleName();

	private CastDeviceConnectionManager mCastDeviceConnectionManager;
	private HashSet<ChromecastRouteListener> mChromecastRouteListeners;

	public AutoRecoveryChromecastMediaRouterCallback(CastDeviceConnectionManager castDeviceConnectionManager) {
		super();
		mChromecastRouteListeners = new HashSet<ChromecastRouteListener>();
		mCastDeviceConnectionManager = castDeviceConnectionManager;
	}

	public void registerChromecastRouteListener(ChromecastRouteListener chromecastRouteListener) {
		mChromecastRouteListeners.add(chromecastRouteListener);
	}

	public void unregisterChromecastRouteListener(ChromecastRouteListener chromecastRouteListener) {
		mChromecastRouteListeners.remove(chromecastRouteListener);
	}

	@Override
	public void onRouteSelected(MediaRouter router, MediaRouter.RouteInfo route) {
		Log.v(TAG, "[onRouteSelected] route=" + route.getName());
		for (ChromecastRouteListener chromecastRouteListener : mChromecastRouteListeners) {
			chromecastRouteListener.onChromecastSelected(router, route);
		}
	}

	@Override
	public void onRouteUnselected(MediaRouter router, MediaRouter.RouteInfo route) {
		Log.v(TAG, "[onRouteUnselected] route=" + route.getName());
		// The checks run in order, so a route that is still connecting counts as a connection loss
		// whatever its volume handling. Only a route that is not connecting and has variable
		// volume reaches plain unselection.
		if (route.isConnecting()) {
			// Unselected while still connecting: treated as a lost connection.
			for (ChromecastRouteListener chromecastRouteListener : mChromecastRouteListeners) {
				chromecastRouteListener.onChromecastConnectionLoss(router, route);
			}
		} else if (route.getVolumeHandling() != RouteInfo.PLAYBACK_VOLUME_VARIABLE) {
			// A route without variable volume handling is treated as unselectable.
			// This covers the route going into an unselectable state without a connection failure.
			for (ChromecastRouteListener chromecastRouteListener : mChromecastRouteListeners) {
				chromecastRouteListener.onChromecastUnselectable(router, route);
			}
		} else {
			for (ChromecastRouteListener chromecastRouteListener : mChromecastRouteListeners) {
				chromecastRouteListener.onChromecastUnselected(router, route);
			}
		}
	}

	@Override
	public void onRouteAdded(MediaRouter router, RouteInfo route) {
		Log.v(TAG, "[onRouteAdded] route=" + route.getName());
		for (ChromecastRouteListener chromecastRouteListener : mChromecastRouteListeners) {
			chromecastRouteListener.onChromecastAdded(router, route);
		}
		// Listeners are told of the route before any automatic selection. The recovery check runs
		// for each added route, and a match is selected straight away without user action.
		if (mCastDeviceConnectionManager.getRecoveryManager().isRecoveryRoute(route)) {
			Log.d(TAG, "[onRouteAdded] Auto selecting recovery route...");
			router.selectRoute(route);
		}
	}

	@Override
	public void onRouteRemoved(MediaRouter router, RouteInfo route) {
		Log.v(TAG, "[onRouteRemoved] route=" + route.getName());
		for (ChromecastRouteListener chromecastRouteListener : mChromecastRouteListeners) {
			chromecastRouteListener.onChromecastRemoved(router, route);
		}
	}

	/**
	 * Changes to an existing route produce no listener callback.
	 */
	@Override
	public void onRouteChanged(MediaRouter router, RouteInfo route) {
	}

	@Override
	public void onProviderAdded(MediaRouter router, ProviderInfo provider) {
		Log.v(TAG, "[onProviderAdded] provider=" + provider.getPackageName());
	}

	@Override
	public void onProviderRemoved(MediaRouter router, ProviderInfo provider) {
		Log.v(TAG, "[onProviderRemoved] provider=" + provider.getPackageName());
	}

	@Override
	public void onProviderChanged(MediaRouter router, ProviderInfo provider) {
	}

}
