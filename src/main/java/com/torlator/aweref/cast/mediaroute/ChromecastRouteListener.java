/*
 * Receives the route events forwarded by AutoRecoveryChromecastMediaRouterCallback, where
 * unselection is split into connection-loss, unselectable and ordinary unselected callbacks.
 */
package com.torlator.aweref.cast.mediaroute;

import android.support.v7.media.MediaRouter;
import android.support.v7.media.MediaRouter.RouteInfo;

public interface ChromecastRouteListener {

	void onChromecastSelected(MediaRouter router, RouteInfo route);
	void onChromecastUnselected(MediaRouter router, RouteInfo route);
	void onChromecastAdded(MediaRouter router, RouteInfo route);
	void onChromecastRemoved(MediaRouter router, RouteInfo route);
	void onChromecastConnectionLoss(MediaRouter router, RouteInfo route);
	void onChromecastUnselectable(MediaRouter router, RouteInfo route);

}
