// Stand-in for the Cast Companion Library (com.google.android.libraries.cast.companionlibrary.cast.VideoCastManager):
// a plain stand-in for a cast device client. It tracks whether a cast route for the receiver application is
// available (telling its consumers through onCastAvailabilityChanged) and sets its route selector on media route
// buttons. No cast device session can be had here, so it is never connected: every media call throws
// NoConnectionException and there is no remote media player.
package com.google.android.libraries.cast.companionlibrary.cast;

import android.content.Context;
import android.support.v7.app.MediaRouteButton;
import android.support.v7.media.MediaRouteSelector;
import android.support.v7.media.MediaRouter;

import com.google.android.gms.cast.CastMediaControlIntent;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.RemoteMediaPlayer;
import com.google.android.libraries.cast.companionlibrary.cast.callbacks.VideoCastConsumerImpl;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.CastException;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.NoConnectionException;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.TransientNetworkDisconnectionException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class VideoCastManager {

    private static VideoCastManager sInstance;

    private final MediaRouter mRouter;
    private final MediaRouteSelector mSelector;
    private final List<VideoCastConsumerImpl> mConsumers = new CopyOnWriteArrayList<VideoCastConsumerImpl>();
    private boolean mCastAvailable;

    private VideoCastManager(Context context, String applicationId) {
        mRouter = MediaRouter.getInstance(context.getApplicationContext());
        mSelector = new MediaRouteSelector.Builder()
                .addControlCategory(CastMediaControlIntent.categoryForCast(applicationId))
                .build();
        mCastAvailable = mRouter.isRouteAvailable(mSelector, MediaRouter.AVAILABILITY_FLAG_IGNORE_DEFAULT_ROUTE);
        mRouter.addCallback(mSelector, new MediaRouter.Callback() {
            @Override
            public void onRouteAdded(MediaRouter router, MediaRouter.RouteInfo route) {
                updateCastAvailability();
            }

            @Override
            public void onRouteRemoved(MediaRouter router, MediaRouter.RouteInfo route) {
                updateCastAvailability();
            }
        }, MediaRouter.CALLBACK_FLAG_REQUEST_DISCOVERY);
    }

    /** Sets up the manager for the given cast receiver application; later calls return the same manager. */
    public static synchronized VideoCastManager initialize(Context context, String applicationId) {
        if (sInstance == null) {
            sInstance = new VideoCastManager(context, applicationId);
        }
        return sInstance;
    }

    /**
     * @throws IllegalStateException until initialize has been called
     */
    public static synchronized VideoCastManager getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("VideoCastManager has not been initialized");
        }
        return sInstance;
    }

    public void addMediaRouterButton(MediaRouteButton button) {
        button.setRouteSelector(mSelector);
    }

    public void addVideoCastConsumer(VideoCastConsumerImpl consumer) {
        if (!mConsumers.contains(consumer)) {
            mConsumers.add(consumer);
        }
    }

    public void removeVideoCastConsumer(VideoCastConsumerImpl consumer) {
        mConsumers.remove(consumer);
    }

    private void updateCastAvailability() {
        boolean available = mRouter.isRouteAvailable(mSelector, MediaRouter.AVAILABILITY_FLAG_IGNORE_DEFAULT_ROUTE);
        if (available != mCastAvailable) {
            mCastAvailable = available;
            for (VideoCastConsumerImpl consumer : mConsumers) {
                consumer.onCastAvailabilityChanged(available);
            }
        }
    }

    /** No device session, so no remote player. */
    public RemoteMediaPlayer getRemoteMediaPlayer() {
        // Always null here, since no device session can start; the library returns its remote
        // media player once a device session is connected.
        return null;
    }

    public void loadMedia(MediaInfo media, boolean autoPlay, int position)
            throws TransientNetworkDisconnectionException, NoConnectionException {
        // Every media call throws here, even while a cast route is available; the library throws
        // NoConnectionException only when no device is connected, and
        // TransientNetworkDisconnectionException while it is reconnecting.
        throw notConnected();
    }

    public void play() throws CastException, TransientNetworkDisconnectionException, NoConnectionException {
        throw notConnected();
    }

    public void pause() throws CastException, TransientNetworkDisconnectionException, NoConnectionException {
        throw notConnected();
    }

    public void stop() throws CastException, TransientNetworkDisconnectionException, NoConnectionException {
        throw notConnected();
    }

    public void seek(int position) throws TransientNetworkDisconnectionException, NoConnectionException {
        throw notConnected();
    }

    public void setVolume(double volume)
            throws CastException, TransientNetworkDisconnectionException, NoConnectionException {
        throw notConnected();
    }

    public void setMute(boolean mute)
            throws CastException, TransientNetworkDisconnectionException, NoConnectionException {
        throw notConnected();
    }

    public long getCurrentMediaPosition() throws TransientNetworkDisconnectionException, NoConnectionException {
        throw notConnected();
    }

    public long getMediaDuration() throws TransientNetworkDisconnectionException, NoConnectionException {
        throw notConnected();
    }

    public void stopApplication() throws TransientNetworkDisconnectionException, NoConnectionException {
        throw notConnected();
    }

    public void sendDataMessage(String message) throws TransientNetworkDisconnectionException, NoConnectionException {
        throw notConnected();
    }

    private static NoConnectionException notConnected() {
        return new NoConnectionException("No cast device is connected");
    }
}
