// Stand-in for the support library's mediarouter-v7 (android.support.v7.media.MediaRouter): the process's routes
// and the callbacks registered for them. It starts with only the device's own default route, so no cast route is
// available and the cast button stays hidden; routes appear through addRoute (route providers, or test code
// standing in for a cast device). Callbacks hear about the routes that match their selector.
package android.support.v7.media;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MediaRouter {

    public static final int CALLBACK_FLAG_REQUEST_DISCOVERY = 1 << 2;
    public static final int AVAILABILITY_FLAG_IGNORE_DEFAULT_ROUTE = 1;

    private static MediaRouter sInstance;

    private final RouteInfo mDefaultRoute;
    private final List<RouteInfo> mRoutes = new ArrayList<RouteInfo>();
    private final List<CallbackRecord> mCallbacks = new ArrayList<CallbackRecord>();
    private final List<Object> mRemoteControlClients = new ArrayList<Object>();
    private RouteInfo mSelectedRoute;

    private MediaRouter() {
        mDefaultRoute = new RouteInfo("DEFAULT_ROUTE", "Phone", Collections.<String>emptyList(),
                RouteInfo.PLAYBACK_VOLUME_VARIABLE, null);
        mDefaultRoute.mDefault = true;
        mRoutes.add(mDefaultRoute);
        mSelectedRoute = mDefaultRoute;
    }

    public static synchronized MediaRouter getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new MediaRouter();
        }
        return sInstance;
    }

    /**
     * Registers the callback for routes matching the selector; registering it again replaces its selector and flags.
     */
    public void addCallback(MediaRouteSelector selector, Callback callback, int flags) {
        for (CallbackRecord record : mCallbacks) {
            if (record.mCallback == callback) {
                record.mSelector = selector;
                record.mFlags = flags;
                return;
            }
        }
        mCallbacks.add(new CallbackRecord(callback, selector, flags));
    }

    public void removeCallback(Callback callback) {
        for (int i = 0; i < mCallbacks.size(); i++) {
            if (mCallbacks.get(i).mCallback == callback) {
                mCallbacks.remove(i);
                return;
            }
        }
    }

    /** Registers a platform RemoteControlClient whose playback the selected remote route shows. */
    public void addRemoteControlClient(Object remoteControlClient) {
        if (!mRemoteControlClients.contains(remoteControlClient)) {
            mRemoteControlClients.add(remoteControlClient);
        }
    }

    public void removeRemoteControlClient(Object remoteControlClient) {
        mRemoteControlClients.remove(remoteControlClient);
    }

    public List<RouteInfo> getRoutes() {
        return Collections.unmodifiableList(new ArrayList<RouteInfo>(mRoutes));
    }

    public RouteInfo getDefaultRoute() {
        return mDefaultRoute;
    }

    public RouteInfo getSelectedRoute() {
        return mSelectedRoute;
    }

    public boolean isRouteAvailable(MediaRouteSelector selector, int flags) {
        for (RouteInfo route : mRoutes) {
            if (route.isDefault() && (flags & AVAILABILITY_FLAG_IGNORE_DEFAULT_ROUTE) != 0) {
                continue;
            }
            if (route.matchesSelector(selector)) {
                return true;
            }
        }
        return false;
    }

    public void selectRoute(RouteInfo route) {
        if (route == mSelectedRoute || !mRoutes.contains(route)) {
            return;
        }
        RouteInfo previous = mSelectedRoute;
        mSelectedRoute = route;
        for (CallbackRecord record : callbacksFor(previous)) {
            record.mCallback.onRouteUnselected(this, previous);
        }
        for (CallbackRecord record : callbacksFor(route)) {
            record.mCallback.onRouteSelected(this, route);
        }
    }

    /** Adds a route that a route provider found. */
    public void addRoute(RouteInfo route) {
        if (mRoutes.contains(route)) {
            return;
        }
        mRoutes.add(route);
        for (CallbackRecord record : callbacksFor(route)) {
            record.mCallback.onRouteAdded(this, route);
        }
    }

    /** Removes a route that went away; a selected route is unselected first. */
    public void removeRoute(RouteInfo route) {
        if (route.isDefault() || !mRoutes.contains(route)) {
            return;
        }
        if (route == mSelectedRoute) {
            selectRoute(mDefaultRoute);
        }
        mRoutes.remove(route);
        for (CallbackRecord record : callbacksFor(route)) {
            record.mCallback.onRouteRemoved(this, route);
        }
    }

    private List<CallbackRecord> callbacksFor(RouteInfo route) {
        List<CallbackRecord> records = new ArrayList<CallbackRecord>();
        for (CallbackRecord record : mCallbacks) {
            if (route.matchesSelector(record.mSelector)) {
                records.add(record);
            }
        }
        return records;
    }

    private static final class CallbackRecord {
        final Callback mCallback;
        MediaRouteSelector mSelector;
        int mFlags;

        CallbackRecord(Callback callback, MediaRouteSelector selector, int flags) {
            mCallback = callback;
            mSelector = selector;
            mFlags = flags;
        }
    }

    public abstract static class Callback {
        public void onRouteSelected(MediaRouter router, RouteInfo route) { }
        public void onRouteUnselected(MediaRouter router, RouteInfo route) { }
        public void onRouteAdded(MediaRouter router, RouteInfo route) { }
        public void onRouteRemoved(MediaRouter router, RouteInfo route) { }
        public void onRouteChanged(MediaRouter router, RouteInfo route) { }
        public void onProviderAdded(MediaRouter router, ProviderInfo provider) { }
        public void onProviderRemoved(MediaRouter router, ProviderInfo provider) { }
        public void onProviderChanged(MediaRouter router, ProviderInfo provider) { }
    }

    public static class RouteInfo {

        public static final int PLAYBACK_VOLUME_FIXED = 0;
        public static final int PLAYBACK_VOLUME_VARIABLE = 1;

        private final String mId;
        private final String mName;
        private final List<String> mControlCategories;
        private final int mVolumeHandling;
        private final Bundle mExtras;
        boolean mDefault;

        /**
         * A route to a device that plays media of the given control categories; extras carry what the device's
         * client needs (a cast device, for example).
         */
        public RouteInfo(String id, String name, List<String> controlCategories, int volumeHandling, Bundle extras) {
            mId = id;
            mName = name;
            mControlCategories = new ArrayList<String>(controlCategories);
            mVolumeHandling = volumeHandling;
            mExtras = extras;
        }

        public String getId() {
            return mId;
        }

        public String getName() {
            return mName;
        }

        public int getVolumeHandling() {
            return mVolumeHandling;
        }

        public Bundle getExtras() {
            return mExtras;
        }

        /** Routes are added once they are reachable, so none is still connecting. */
        public boolean isConnecting() {
            return false;
        }

        public boolean isDefault() {
            return mDefault;
        }

        public boolean matchesSelector(MediaRouteSelector selector) {
            return selector.matches(mControlCategories);
        }

        @Override
        public String toString() {
            return "RouteInfo[" + mId + ", " + mName + "]";
        }
    }

    public static class ProviderInfo {

        private final String mPackageName;

        public ProviderInfo(String packageName) {
            mPackageName = packageName;
        }

        public String getPackageName() {
            return mPackageName;
        }
    }
}
