package com.torlator.aweref.cast;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.media.MediaRouter;
import android.text.TextUtils;

import com.torlator.awe.data.Maybe;
import com.torlator.aweref.cast.receivers.CastConnectedReceiver;
import com.torlator.aweref.cast.receivers.CastDisconnectedReceiver;
import com.torlator.log.Logger;
import com.google.android.gms.cast.Cast;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Holds the one connection to a cast device, made from the media route the user selected. It
 * tells registered listeners about connection changes, and on connect and disconnect sends the
 * broadcasts that start and stop CastService. The route and receiver session are stored through
 * the recovery manager's preferences, so a later start can rejoin them.
 */
public class CastDeviceConnectionManager {

    private static final Logger LOGGER = new Logger(CastDeviceConnectionManager.class.getSimpleName());

    public static final String ACTION_CAST_DEVICE_CONNECTED = "com.torlator.aweref.action.castdeviceconnected";
    public static final String ACTION_CAST_DEVICE_DISCONNECTED = "com.torlator.aweref.action.castdevicedisconnected";

    /**
     * Called on the main thread.
     */
    public interface ConnectionStateChangeListener {

        void onConnected();

        void onConnectionFailed(ConnectionResult result);

        /**
         * The connection is lost for now; it is re-established by itself, after which onConnected
         * is called again.
         */
        void onSuspended(int cause);

        void onDisconnected(int errorCode);
    }

    private final Context mContext;
    private final MediaRouter mMediaRouter;
    private final CastRecoveryManager mRecoveryManager;

    /**
     * Copied on write, so listeners may unregister from inside a callback.
     */
    private final Set<ConnectionStateChangeListener> mListeners =
            new CopyOnWriteArraySet<ConnectionStateChangeListener>();

    private GoogleApiClient mApiClient;
    private CastDevice mCastDevice;
    private MediaRouter.RouteInfo mRouteInfo;
    private String mSessionId;

    private final GoogleApiClient.ConnectionCallbacks mConnectionCallbacks = new GoogleApiClient.ConnectionCallbacks() {
        @Override
        public void onConnected(Bundle connectionHint) {
            LOGGER.v("[onConnected] device=", getCastName());
            if (mRouteInfo != null) {
                mRecoveryManager.getPreferenceManager().setRouteId(mRouteInfo.getId());
            }
            for (ConnectionStateChangeListener listener : mListeners) {
                listener.onConnected();
            }
            sendConnectionBroadcast(CastConnectedReceiver.class, ACTION_CAST_DEVICE_CONNECTED);
        }

        @Override
        public void onConnectionSuspended(int cause) {
            LOGGER.v("[onConnectionSuspended] cause=", cause);
            for (ConnectionStateChangeListener listener : mListeners) {
                listener.onSuspended(cause);
            }
        }
    };

    private final GoogleApiClient.OnConnectionFailedListener mConnectionFailedListener = new GoogleApiClient.OnConnectionFailedListener() {
        @Override
        public void onConnectionFailed(ConnectionResult result) {
            LOGGER.w("[onConnectionFailed] errorCode=", result.getErrorCode());
            // Nothing was connected, so there is no session to stop and no disconnect to report.
            mRecoveryManager.getPreferenceManager().clear();
            clearConnection(true);
            for (ConnectionStateChangeListener listener : mListeners) {
                listener.onConnectionFailed(result);
            }
        }
    };

    private final Cast.Listener mCastListener = new Cast.Listener() {
        @Override
        public void onApplicationDisconnected(int statusCode) {
            // The receiver application stopped, so the session cannot be rejoined.
            LOGGER.v("[onApplicationDisconnected] statusCode=", statusCode);
            mSessionId = null;
            disconnect(statusCode, true);
        }
    };

    public CastDeviceConnectionManager(Context context, MediaRouter mediaRouter, CastRecoveryManager recoveryManager) {
        mContext = context.getApplicationContext();
        mMediaRouter = mediaRouter;
        mRecoveryManager = recoveryManager;
    }

    public MediaRouter getMediaRouter() {
        return mMediaRouter;
    }

    public CastRecoveryManager getRecoveryManager() {
        return mRecoveryManager;
    }

    public void registerConnectionStateChangeListener(ConnectionStateChangeListener listener) {
        if (listener != null) {
            mListeners.add(listener);
        }
    }

    public void unregisterConnectionStateChangeListener(ConnectionStateChangeListener listener) {
        mListeners.remove(listener);
    }

    /**
     * The client of the current connection, for Cast API calls; null when there is none.
     */
    public GoogleApiClient getConnection() {
        return mApiClient;
    }

    public boolean isConnected() {
        return mApiClient != null && mApiClient.isConnected();
    }

    /**
     * Null when no device is connected or connecting.
     */
    public CastDevice getCastDevice() {
        return mCastDevice;
    }

    public Maybe<MediaRouter.RouteInfo, Void> getRouteInfo() {
        Maybe<MediaRouter.RouteInfo, Void> routeInfo;
        if (mRouteInfo == null) {
            routeInfo = Maybe.error(null);
        } else {
            routeInfo = Maybe.object(mRouteInfo);
        }
        return routeInfo;
    }

    /**
     * The device's name, else the route's name, else "".
     */
    public String getCastName() {
        if (mCastDevice != null && !TextUtils.isEmpty(mCastDevice.getFriendlyName())) {
            return mCastDevice.getFriendlyName();
        } else if (mRouteInfo != null && mRouteInfo.getName() != null) {
            return mRouteInfo.getName();
        }
        return "";
    }

    /**
     * The receiver session of this connection or, before one is started, the stored session that
     * can be rejoined. Null when there is neither.
     */
    public String getSessionId() {
        return mSessionId != null ? mSessionId : mRecoveryManager.getPreferenceManager().getSessionId();
    }

    /**
     * Connects to the cast device of the route. Asking again for the route already connected or
     * connecting does nothing; another route replaces the current connection.
     */
    public void connect(MediaRouter.RouteInfo route) {
        CastDevice device = CastDevice.getFromBundle(route.getExtras());
        if (device == null) {
            LOGGER.w("[connect] route has no cast device: ", route.getName());
            return;
        }
        if (mApiClient != null && mRouteInfo != null && mRouteInfo.getId().equals(route.getId())
                && (mApiClient.isConnected() || mApiClient.isConnecting())) {
            LOGGER.v("[connect] already connected to ", route.getName());
            return;
        }
        if (mApiClient != null) {
            // The router has already selected the new route, so it is left selected.
            disconnect(CommonStatusCodes.SUCCESS, false);
        }
        // A stored session belongs to its own route; any other route starts a new session.
        if (!mRecoveryManager.isRecoveryRoute(route)) {
            mRecoveryManager.getPreferenceManager().clear();
        }

        LOGGER.v("[connect] connecting to ", route.getName());
        mRouteInfo = route;
        mCastDevice = device;
        mSessionId = null;
        mApiClient = createApiClient(device);
        mApiClient.connect();
    }

    /**
     * Builds the client for one device, reporting to this manager.
     */
    protected GoogleApiClient createApiClient(CastDevice device) {
        Cast.CastOptions options = Cast.CastOptions.builder(device, mCastListener).build();
        return new GoogleApiClient.Builder(mContext)
                .addApi(Cast.API, options)
                .addConnectionCallbacks(mConnectionCallbacks)
                .addOnConnectionFailedListener(mConnectionFailedListener)
                .build();
    }

    /**
     * Ends casting on request: stops the receiver application, drops the connection, forgets the
     * stored session and unselects the route. Does nothing when there is no connection.
     */
    public void disconnect() {
        disconnect(CommonStatusCodes.SUCCESS, true);
    }

    private void disconnect(int errorCode, boolean unselectRoute) {
        if (mApiClient == null && mRouteInfo == null) {
            return;
        }
        LOGGER.v("[disconnect] errorCode=", errorCode);
        GoogleApiClient client = mApiClient;
        String sessionId = mSessionId;
        // Cleared first, so a route-unselected callback that calls disconnect again returns at once.
        clearConnection(unselectRoute);
        mRecoveryManager.getPreferenceManager().clear();

        if (client != null) {
            if (client.isConnected() && sessionId != null) {
                try {
                    Cast.CastApi.stopApplication(client, sessionId);
                } catch (Exception e) {
                    LOGGER.e("[disconnect] unable to stop the receiver application", e);
                }
            }
            if (client.isConnected() || client.isConnecting()) {
                client.disconnect();
            }
        }

        for (ConnectionStateChangeListener listener : mListeners) {
            listener.onDisconnected(errorCode);
        }
        sendConnectionBroadcast(CastDisconnectedReceiver.class, ACTION_CAST_DEVICE_DISCONNECTED);
    }

    private void clearConnection(boolean unselectRoute) {
        boolean hadRoute = mRouteInfo != null;
        mApiClient = null;
        mCastDevice = null;
        mRouteInfo = null;
        mSessionId = null;
        if (hadRoute && unselectRoute) {
            mMediaRouter.selectRoute(mMediaRouter.getDefaultRoute());
        }
    }

    /**
     * Called by CastService once the receiver application runs; the session is stored for
     * recovery.
     */
    public void onApplicationStarted(String sessionId) {
        mSessionId = sessionId;
        CastPreferenceManager preferenceManager = mRecoveryManager.getPreferenceManager();
        preferenceManager.setSessionId(sessionId);
        if (mRouteInfo != null) {
            preferenceManager.setRouteId(mRouteInfo.getId());
        }
    }

    /**
     * Called by CastService when the receiver application could not be launched or joined. The
     * stored session is forgotten and the device disconnected.
     */
    public void onApplicationStartFailed(Status status) {
        LOGGER.w("[onApplicationStartFailed] ", CastUtil.getStatusMessage(status));
        mSessionId = null;
        disconnect(status.getStatusCode(), true);
    }

    /**
     * Rejoins the stored route and session, when there are both and the route is known to the
     * router. Otherwise the recovery route is selected when discovery finds it.
     */
    public void reconnectSessionIfPossible() {
        if (mApiClient != null || !mRecoveryManager.canConsiderSessionRecovery()) {
            return;
        }
        Maybe<MediaRouter.RouteInfo, Void> recoveryRoute = mRecoveryManager.findRecoveryRoute(mMediaRouter);
        if (recoveryRoute.isPresent()) {
            LOGGER.v("[reconnectSessionIfPossible] reconnecting to ", recoveryRoute.getObject().getName());
            connect(recoveryRoute.getObject());
            mMediaRouter.selectRoute(recoveryRoute.getObject());
        }
    }

    private void sendConnectionBroadcast(Class<?> receiver, String action) {
        Intent intent = new Intent(mContext, receiver);
        intent.setAction(action);
        mContext.sendBroadcast(intent);
    }
}
