package com.torlator.aweref.cast.ui;

import android.app.Activity;
import android.app.Application;
import android.view.Menu;

import com.torlator.aweref.cast.CastDeviceConnectionManager;
import com.torlator.aweref.cast.mediaroute.ChromecastRouteListener;

/**
 * An interface to be implemented in app specific classes which will
 * manage any custom code for action bar and menu items.
 */
public interface ChromecastActivityBinder extends Application.ActivityLifecycleCallbacks {
    /**
     * Called from onCreateOptionsMenu.
     * @param activity Activity.
     * @param menu Menu.
     */
    void onCreateOptionsMenu(Activity activity, Menu menu);

    /**
     * Called from onPrepareOptionsMenu, to update the state of any
     * custom menu items.
     * @param activity Activity for which binder is registered.
     * @param menu Menu instance to operate on.
     */
    void onPrepareOptionsMenu(Activity activity, Menu menu);

    /**
     * Sets the listener for chromecast route state changes.
     * @param routeListener Route listener.
     */
    void setChromecastRouteListener(ChromecastRouteListener routeListener);

    /**
     * Sets the listener for cast connection state changes.
     * @param listener Connection state change listener.
     */
    void setConnectionStateChangeListener(
            CastDeviceConnectionManager.ConnectionStateChangeListener listener);
}
