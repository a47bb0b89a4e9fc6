/*
 * Simulates a Cast receiver and Play services' half of the Cast framework for Robolectric tests,
 * tying them together through two static fields. switchOn creates the receiver, stores it in
 * sReceiver and publishes its Route. When the framework builds its context, ShadowPlayServices
 * creates a PlayServices and stores it in sPlayServices; that object watches the MediaRouter to
 * report the cast state and starts a Session when the receiver's route is selected. Each session
 * gets a SessionController that launches the receiver application once connected, and
 * ShadowDeviceConnections hands out a Connection whose messages go to receive, which records them,
 * updates playback state and posts MEDIA_STATUS replies to the registered channel. Session,
 * SessionController and Connection read the static fields at call time, so switchOn must come
 * before the framework connects and the context factory must run before any session is made.
 */
package com.welrevel.watcher;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.mediarouter.media.MediaRouteDescriptor;
import androidx.mediarouter.media.MediaRouteProvider;
import androidx.mediarouter.media.MediaRouteProviderDescriptor;
import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;

import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.cast.Cast;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.CastMediaControlIntent;
import com.google.android.gms.cast.LaunchOptions;
import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.CastState;
import com.google.android.gms.cast.framework.zzf;
import com.google.android.gms.cast.framework.zzh;
import com.google.android.gms.cast.framework.zzk;
import com.google.android.gms.cast.framework.zzl;
import com.google.android.gms.cast.framework.zzn;
import com.google.android.gms.cast.framework.zzs;
import com.google.android.gms.cast.framework.zzt;
import com.google.android.gms.cast.framework.zzv;
import com.google.android.gms.cast.framework.zzx;
import com.google.android.gms.cast.framework.zzz;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * A Cast receiver on the network, and the side of the Cast framework that Google Play services runs, neither of
 * which can be had here. The receiver's route shows in the MediaRouter; when the app selects it, a session starts
 * through the framework's own SessionProvider and CastSession, whose connection to the device is this class, and the
 * device runs the receiver application and plays what the app loads onto it, answering the media channel as a
 * receiver does. The framework reaches Play services and the device through the two shadows below, so a test needs
 * {@code @Config(instrumentedPackages = {"com.google.android.gms.internal.cast", "com.google.android.gms.common"},
 * shadows = {FakeCastReceiver.ShadowPlayServices.class, FakeCastReceiver.ShadowDeviceConnections.class,
 * FakeCastReceiver.ShadowPlayServicesAvailability.class})}.
 */
public class FakeCastReceiver {

    private static final String MEDIA_NAMESPACE = "urn:x-cast:com.google.cast.media";

    /**
     * Connection reaches the receiver only through this field, so switchOn must run before the
     * framework connects; switchOff sets it back to null.
     */
    private static FakeCastReceiver sReceiver;
    /**
     * Set each time the shadowed context factory runs; Session, SessionController and the session
     * factory report through it, so the framework's context has to be created before any session
     * exists.
     */
    private static PlayServices sPlayServices;

    private final CastDevice mCastDevice;
    private final String mCategory;
    private final Route mRoute;
    /**
     * Replies and connection callbacks are delivered by posting to the main looper, not by a
     * direct call from inside the method that caused them.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * One message callback per namespace, registered through Connection; a reply for a namespace
     * with no callback is dropped.
     */
    private final Map<String, Cast.MessageReceivedCallback> mChannels = new HashMap<>();
    /**
     * Every request that parsed as JSON, in arrival order, including types the receiver does
     * nothing with.
     */
    private final List<JSONObject> mRequests = new ArrayList<>();
    /**
     * Set by Connection.zzc and cleared by Connection.zzn; null while no receiver application
     * runs.
     */
    private String mRunningApplication;
    /**
     * Media of the latest LOAD; until one arrives, replies carry an empty status array.
     */
    private JSONObject mMedia;
    /**
     * Stays IDLE until the first LOAD; PLAY and PAUSE change it even before any media is loaded.
     */
    private String mPlayerState = "IDLE";
    private JSONArray mActiveTrackIds = new JSONArray();

    /** Google Play services is on the phone, with the Cast framework's side of it; no receiver is around yet. */
    public static void installPlayServices() {
        // Only the package name is filled in: ShadowPlayServicesAvailability checks nothing but
        // the package's presence, so this is enough for it to answer SUCCESS.
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        shadowOf(AppDriver.app().getPackageManager()).installPackage(playServices);
    }

    private FakeCastReceiver(Context context, String name, String applicationId) throws Exception {
        // The constructor is looked up by its exact parameter types and opened with setAccessible;
        // if the library's signature differs, getDeclaredConstructor throws NoSuchMethodException
        // and switchOn fails.
        Constructor<CastDevice> constructor = CastDevice.class.getDeclaredConstructor(String.class, String.class, String.class,
                String.class, String.class, int.class, List.class, int.class, int.class, String.class, String.class, int.class,
                String.class, byte[].class, String.class);
        constructor.setAccessible(true);
        // The device id matches the route id Route publishes, and the capabilities declare both
        // video and audio output.
        mCastDevice = constructor.newInstance("device-1", null, name, "Receiver", "1", 8009, null,
                CastDevice.CAPABILITY_VIDEO_OUT | CastDevice.CAPABILITY_AUDIO_OUT, 0, null, null, -1, null, null, null);
        // The control category comes from the application id; Route advertises it and PlayServices
        // asks for the same one, so the route is found only when the receiver and the app's
        // CastOptions use the same application id.
        mCategory = CastMediaControlIntent.categoryForCast(applicationId);
        // Route's constructor reads mCategory and mCastDevice, so it must be built after both are
        // set.
        mRoute = new Route(context, name);
    }

    /** Switches the receiver on: its route appears in the MediaRouter. */
    public static FakeCastReceiver switchOn(Context context, String name, String applicationId) throws Exception {
        // A new receiver replaces any earlier one in sReceiver, so only the latest one gets
        // connection traffic; an earlier route stays in the MediaRouter unless that receiver is
        // switched off.
        sReceiver = new FakeCastReceiver(context, name, applicationId);
        MediaRouter.getInstance(context).addProvider(sReceiver.mRoute);
        return sReceiver;
    }

    public void switchOff(Context context) {
        // Removing the provider removes the route, which PlayServices sees through onRouteRemoved
        // and turns into a new cast state.
        MediaRouter.getInstance(context).removeProvider(mRoute);
        sReceiver = null;
    }

    public String getRunningApplication() {
        return mRunningApplication;
    }

    /** The media of each load request the receiver got, in order. */
    public List<JSONObject> getLoadedMedia() {
        // Filters the recorded requests by type; a LOAD without media is still recorded (receive
        // adds it before reading the media) and shows up here as null.
        List<JSONObject> loaded = new ArrayList<>();
        for (JSONObject request : mRequests) {
            if ("LOAD".equals(request.optString("type"))) {
                loaded.add(request.optJSONObject("media"));
            }
        }
        return loaded;
    }

    /** Every request on the media channel, in order. */
    public List<JSONObject> getRequests() {
        // The live list, not a copy: it keeps growing as further requests arrive.
        return mRequests;
    }

    public String getPlayerState() {
        return mPlayerState;
    }

    /** The receiver's route, published by a media route provider as a Cast device's is. */
    private final class Route extends MediaRouteProvider {
        Route(Context context, String name) {
            super(context);
            IntentFilter cast = new IntentFilter();
            cast.addCategory(mCategory);
            Bundle extras = new Bundle();
            // The device goes into the route's extras, which onRouteSelected passes to the
            // session's onStarting and start calls.
            mCastDevice.putInBundle(extras);
            // Route id, control category and a remote, enabled TV route are what PlayServices
            // needs: updateCastState skips default and Bluetooth routes and those not matching its
            // selector.
            setDescriptor(new MediaRouteProviderDescriptor.Builder().addRoute(new MediaRouteDescriptor.Builder("device-1", name)
                    .addControlFilter(cast)
                    .setPlaybackType(MediaRouter.RouteInfo.PLAYBACK_TYPE_REMOTE)
                    .setDeviceType(MediaRouter.RouteInfo.DEVICE_TYPE_TV)
                    .setExtras(extras)
                    .setEnabled(true)
                    .build()).build());
        }

        @Override
        public RouteController onCreateRouteController(String routeId) {
            // Route selection needs a controller, but this one keeps the RouteController defaults,
            // so volume and other control requests do nothing.
            return new RouteController() {
            };
        }
    }

    /** A message from the app on a channel: media requests are carried out and answered with the media status. */
    private void receive(final String namespace, String message) throws JSONException {
        // A message that is not JSON throws here, before it is recorded; one without a type is
        // recorded and then throws at the switch.
        JSONObject request = new JSONObject(message);
        mRequests.add(request);
        switch (request.getString("type")) {
            case "LOAD":
                mMedia = request.getJSONObject("media");
                // A LOAD without an autoplay field starts PLAYING, because optBoolean defaults to
                // true here; autoplay false leaves it PAUSED.
                mPlayerState = request.optBoolean("autoplay", true) ? "PLAYING" : "PAUSED";
                // Absent activeTrackIds clear the active tracks to an empty array rather than
                // keeping the previous ones.
                mActiveTrackIds = request.optJSONArray("activeTrackIds") != null ? request.getJSONArray("activeTrackIds") : new JSONArray();
                break;
            case "EDIT_TRACKS_INFO":
                mActiveTrackIds = request.optJSONArray("activeTrackIds") != null ? request.getJSONArray("activeTrackIds") : new JSONArray();
                break;
            case "PLAY":
                mPlayerState = "PLAYING";
                break;
            case "PAUSE":
                mPlayerState = "PAUSED";
                break;
            // Other request types, for example a status or seek request, are recorded and answered
            // with the current status but change nothing.
            default:
                break;
        }
        JSONArray statuses = new JSONArray();
        // Example: a LOAD with autoplay false and activeTrackIds [1] yields one status with
        // playerState PAUSED, activeTrackIds [1] and the loaded media; mediaSessionId 1,
        // currentTime 0 and volume level 1 unmuted are the same in every reply.
        if (mMedia != null) {
            statuses.put(new JSONObject().put("mediaSessionId", 1).put("playbackRate", 1).put("playerState", mPlayerState)
                    .put("currentTime", 0).put("supportedMediaCommands", 15).put("activeTrackIds", mActiveTrackIds)
                    .put("volume", new JSONObject().put("level", 1).put("muted", false)).put("media", mMedia));
        }
        // Echoes the request's requestId, 0 when it has none, and answers every type with
        // MEDIA_STATUS, even requests that changed nothing.
        final String reply = new JSONObject().put("type", "MEDIA_STATUS").put("requestId", request.optLong("requestId"))
                .put("status", statuses).toString();
        // The reply is fixed now, but the channel is looked up only when the post runs, so a
        // callback removed in between gets nothing.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Cast.MessageReceivedCallback channel = mChannels.get(namespace);
                if (channel != null) {
                    channel.onMessageReceived(mCastDevice, namespace, reply);
                }
            }
        });
    }

    // ---------------------------------------------------------------------------------------------------------------
    // Google Play services' side of the framework: the Cast context, its session manager and sessions

    /** The framework's context as Play services runs it: it watches the MediaRouter and runs the sessions. */
    private static final class PlayServices extends MediaRouter.Callback implements zzh, zzt, zzn {
        private final Context mContext;
        /**
         * Session providers keyed by control category, as passed to the shadowed context factory;
         * onRouteSelected looks up the one for the current application id.
         */
        private final Map<String, IBinder> mProviders = new HashMap<>();
        private final List<zzv> mSessionListeners = new ArrayList<>();
        private final List<zzl> mStateListeners = new ArrayList<>();
        private final Map<String, Session> mSessions = new HashMap<>();
        private String mApplicationId;
        /**
         * The session being started or running, or null; updateCastState picks its branch from it.
         */
        private Session mCurrent;
        private int mCastState = CastState.NO_DEVICES_AVAILABLE;

        PlayServices(Context context, CastOptions options, Map<String, IBinder> providers) {
            mContext = context;
            mApplicationId = options.getReceiverApplicationId();
            mProviders.putAll(providers);
            // Registers for routes carrying the application's cast category and asks the router to
            // discover them actively.
            MediaRouter.getInstance(context).addCallback(selector(), this, MediaRouter.CALLBACK_FLAG_REQUEST_DISCOVERY);
            // Receivers already around count from the start.
            updateCastState();
        }

        private MediaRouteSelector selector() {
            // Rebuilt on each call from mApplicationId, so a new id from zza(applicationId,
            // providers) takes effect at the next call; the callback registered in the constructor
            // keeps the selector built then.
            return new MediaRouteSelector.Builder().addControlCategory(CastMediaControlIntent.categoryForCast(mApplicationId)).build();
        }

        // the context (zzh)

        @Override
        public Bundle zzaf() {
            return selector().asBundle();
        }

        @Override
        public zzt zzag() {
            return this;
        }

        @Override
        public zzn zzah() {
            return this;
        }

        @Override
        public void zza(String applicationId, Map providers) {
            // Only the application id is taken; the providers map passed here is not read, so
            // mProviders keeps what came at construction.
            mApplicationId = applicationId;
        }

        @Override
        public boolean zzy() {
            return true;
        }

        // the session manager (zzt) and discovery manager (zzn)

        @Override
        public IObjectWrapper zzak() {
            // The current session's object obtained through its callbacks, or a wrapped null when
            // no session exists.
            return mCurrent == null ? ObjectWrapper.wrap(null) : mCurrent.wrapSession();
        }

        @Override
        public void zza(zzv listener) {
            mSessionListeners.add(listener);
        }

        @Override
        public void zzb(zzv listener) {
            mSessionListeners.remove(listener);
        }

        @Override
        public void zza(zzl listener) {
            mStateListeners.add(listener);
        }

        @Override
        public void zzb(zzl listener) {
            mStateListeners.remove(listener);
        }

        @Override
        public void zza(boolean endSession, boolean stopCasting) {
            // Only stopCasting is passed to the current session's end; endSession is not read, and
            // with no session the call does nothing.
            if (mCurrent != null) {
                try {
                    mCurrent.mCallbacks.end(stopCasting);
                } catch (android.os.RemoteException e) {
                    // A RemoteException is rethrown unchecked so it surfaces in the test instead
                    // of being lost.
                    throw new IllegalStateException(e);
                }
            }
        }

        @Override
        public IObjectWrapper zzai() {
            return ObjectWrapper.wrap(MediaRouter.getInstance(mContext));
        }

        @Override
        public int getCastState() {
            return mCastState;
        }

        @Override
        public void zzd(Bundle bundle) {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }

        /**
         * Example: with the receiver switched on and no session its route matches, giving
         * NOT_CONNECTED; onRouteSelected makes it CONNECTING, started makes it CONNECTED, and
         * failed drops back to NOT_CONNECTED, or NO_DEVICES_AVAILABLE once the route is gone.
         */
        private void updateCastState() {
            boolean devices = false;
            for (MediaRouter.RouteInfo route : MediaRouter.getInstance(mContext).getRoutes()) {
                devices |= !route.isDefaultOrBluetooth() && route.matchesSelector(selector());
            }
            int state = mCurrent == null ? devices ? CastState.NOT_CONNECTED : CastState.NO_DEVICES_AVAILABLE
                    : mCurrent.mConnected ? CastState.CONNECTED : CastState.CONNECTING;
            // Listeners hear only real changes; iterating over a copy lets a listener unregister
            // while being called.
            if (state != mCastState) {
                mCastState = state;
                for (zzl listener : new ArrayList<>(mStateListeners)) {
                    try {
                        listener.onCastStateChanged(state);
                    } catch (android.os.RemoteException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }

        // the MediaRouter

        @Override
        public void onRouteAdded(MediaRouter router, MediaRouter.RouteInfo route) {
            // Any route addition, removal or change re-evaluates the state; switchOn and switchOff
            // lead here through the MediaRouter.
            updateCastState();
        }

        @Override
        public void onRouteRemoved(MediaRouter router, MediaRouter.RouteInfo route) {
            updateCastState();
        }

        @Override
        public void onRouteChanged(MediaRouter router, MediaRouter.RouteInfo route) {
            updateCastState();
        }

        /** The app picked the receiver's route: a session starts through its session provider. */
        @Override
        public void onRouteSelected(MediaRouter router, MediaRouter.RouteInfo route) {
            // Selecting a route without the cast category, such as the phone's own, starts
            // nothing.
            if (!route.matchesSelector(selector())) {
                return;
            }
            try {
                // Each selection gets a fresh random session id.
                String sessionId = UUID.randomUUID().toString();
                // If no provider was registered for this category the lookup gives null and the
                // call below throws NullPointerException.
                zzx provider = (zzx) mProviders.get(CastMediaControlIntent.categoryForCast(mApplicationId));
                // The unwrapped object is cast to Session, the type ShadowPlayServices' session
                // factory creates; any other type throws ClassCastException.
                mCurrent = (Session) ObjectWrapper.unwrap(provider.zzo(sessionId));
                // Listeners learn of the session and the state turns CONNECTING before the session
                // is told to start.
                for (zzv listener : new ArrayList<>(mSessionListeners)) {
                    listener.zza(mCurrent.wrapSession());
                }
                updateCastState();
                mCurrent.mCallbacks.onStarting(route.getExtras());
                mCurrent.mCallbacks.start(route.getExtras());
            } catch (android.os.RemoteException e) {
                throw new IllegalStateException(e);
            }
        }

        void started(Session session, String receiverSessionId) {
            // Marked connected before the state update so the state becomes CONNECTED; both
            // Session.notifySessionStarted and SessionController's launch result can lead here.
            session.mConnected = true;
            updateCastState();
            for (zzv listener : new ArrayList<>(mSessionListeners)) {
                try {
                    listener.zza(session.wrapSession(), receiverSessionId);
                } catch (android.os.RemoteException e) {
                    throw new IllegalStateException(e);
                }
            }
        }

        void failed(Session session, int error) {
            // mCurrent is cleared before the state update so it falls to NOT_CONNECTED or
            // NO_DEVICES_AVAILABLE; a normal session end takes this path too, with the same
            // listener call and its error code.
            session.mConnected = false;
            mCurrent = null;
            updateCastState();
            for (zzv listener : new ArrayList<>(mSessionListeners)) {
                try {
                    listener.zza(session.wrapSession(), error);
                } catch (android.os.RemoteException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    /** A session as Play services keeps it: its state, and the app's session object it drives. */
    private static final class Session implements zzs {
        private final String mCategory;
        private final String mSessionId;
        private final zzz mCallbacks;
        private boolean mConnected;

        Session(String category, String sessionId, zzz callbacks) {
            mCategory = category;
            mSessionId = sessionId;
            mCallbacks = callbacks;
        }

        IObjectWrapper wrapSession() {
            try {
                // The app-side session object comes from the callbacks; it is what session
                // listeners and zzak hand around.
                return mCallbacks.zzal();
            } catch (android.os.RemoteException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public IObjectWrapper zzaj() {
            // Wraps this object itself; ShadowPlayServices' controller factory unwraps a wrapped
            // session back to a Session.
            return ObjectWrapper.wrap(this);
        }

        @Override
        public String getCategory() {
            return mCategory;
        }

        @Override
        public String getSessionId() {
            return mSessionId;
        }

        @Override
        public boolean isConnected() {
            return mConnected;
        }

        @Override
        public boolean isConnecting() {
            // Example: a session still being started is mCurrent but not connected, so it reports
            // connecting; after failed it is no longer mCurrent and reports disconnected instead.
            return !mConnected && sPlayServices.mCurrent == this;
        }

        @Override
        public boolean isDisconnecting() {
            return false;
        }

        @Override
        public boolean isDisconnected() {
            return !mConnected && sPlayServices.mCurrent != this;
        }

        @Override
        public boolean isResuming() {
            return false;
        }

        @Override
        public boolean isSuspended() {
            return false;
        }

        @Override
        public void notifySessionStarted(String sessionId) {
            sPlayServices.started(this, sessionId);
        }

        @Override
        public void notifyFailedToStartSession(int error) {
            sPlayServices.failed(this, error);
        }

        @Override
        public void notifySessionEnded(int error) {
            // A normal end goes through the same path as a failed start.
            sPlayServices.failed(this, error);
        }

        @Override
        public void notifySessionResumed(boolean wasSuspended) {
        }

        @Override
        public void notifyFailedToResumeSession(int error) {
        }

        @Override
        public void notifySessionSuspended(int reason) {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    /** What a Cast session asks of Play services once connected: it launches the receiver application. */
    private static final class SessionController implements zzk {
        private final Session mSession;
        private final zzf mLauncher;

        SessionController(Session session, zzf launcher) {
            mSession = session;
            mLauncher = launcher;
        }

        @Override
        public void onConnected(Bundle hint) throws android.os.RemoteException {
            // Launches the application id Play services currently holds with default launch
            // options; the hint is not read.
            mLauncher.zzb(sPlayServices.mApplicationId, new LaunchOptions());
        }

        @Override
        public void onConnectionSuspended(int cause) {
        }

        @Override
        public void onConnectionFailed(ConnectionResult result) {
            // A failed connection ends the session with the result's error code.
            sPlayServices.failed(mSession, result.getErrorCode());
        }

        @Override
        public void zza(ApplicationMetadata metadata, String status, String sessionId, boolean wasLaunched) {
            // The launch result counts as the session starting, with the session id it carries.
            sPlayServices.started(mSession, sessionId);
        }

        @Override
        public void zzh(int status) {
            // Any status reported here ends the session as a failure with that status.
            sPlayServices.failed(mSession, status);
        }

        @Override
        public void zza(boolean wasSuspended, int reason) {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    // ---------------------------------------------------------------------------------------------------------------
    // the connection to the device

    /** The app's connection to the receiver: it connects at once and carries the channels' messages. */
    private static final class Connection implements com.google.android.gms.internal.cast.zzo {
        private final com.google.android.gms.internal.cast.zzr mCallbacks;

        Connection(com.google.android.gms.internal.cast.zzr callbacks) {
            mCallbacks = callbacks;
        }

        @Override
        public void connect() {
            // Connects without any handshake: onConnected is posted to the main looper, and
            // sReceiver must already be set or this throws NullPointerException.
            sReceiver.mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mCallbacks.onConnected(null);
                }
            });
        }

        @Override
        public void disconnect() {
        }

        @Override
        public void requestStatus() {
        }

        @Override
        public int getActiveInputState() {
            return Cast.ACTIVE_INPUT_STATE_UNKNOWN;
        }

        @Override
        public int getStandbyState() {
            return Cast.STANDBY_STATE_UNKNOWN;
        }

        @Override
        public ApplicationMetadata getApplicationMetadata() {
            return null;
        }

        @Override
        public String getApplicationStatus() {
            // Derived from the receiver's running application, null when none runs.
            return sReceiver.mRunningApplication == null ? null : "running " + sReceiver.mRunningApplication;
        }

        @Override
        public void setVolume(double volume) {
        }

        @Override
        public double getVolume() {
            // Fixed at 1 with setVolume ignored, matching the volume reported in every media
            // status.
            return 1;
        }

        @Override
        public void setMute(boolean mute) {
        }

        @Override
        public boolean isMute() {
            return false;
        }

        @Override
        public void setMessageReceivedCallbacks(String namespace, Cast.MessageReceivedCallback callback) {
            // Callbacks live in the current receiver's map; Connection reads sReceiver on every
            // call, so switching a new receiver on redirects an existing connection to a receiver
            // without them.
            sReceiver.mChannels.put(namespace, callback);
        }

        @Override
        public void removeMessageReceivedCallbacks(String namespace) {
            sReceiver.mChannels.remove(namespace);
        }

        @Override
        public PendingResult<Status> sendMessage(String namespace, String message) {
            try {
                // Delivered synchronously, while the reply arrives later through the main looper;
                // malformed JSON becomes IllegalArgumentException carrying the message, and any
                // message that parses gets an immediate success result.
                sReceiver.receive(namespace, message);
            } catch (JSONException e) {
                throw new IllegalArgumentException(message, e);
            }
            return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
        }

        @Override
        public PendingResult<Cast.ApplicationConnectionResult> zzf(String applicationId, String sessionId) {
            // Treated as a fresh launch: the session id is not read and default options are used.
            return zzc(applicationId, new LaunchOptions());
        }

        /** Launches the receiver application. */
        @Override
        public PendingResult<Cast.ApplicationConnectionResult> zzc(final String applicationId, LaunchOptions options) {
            // Marks the application running at once and returns an already completed success,
            // reporting session id receiver-session-1 and wasLaunched true even when the
            // application was already running.
            sReceiver.mRunningApplication = applicationId;
            return PendingResults.immediatePendingResult((Cast.ApplicationConnectionResult) new Cast.ApplicationConnectionResult() {
                @Override
                public ApplicationMetadata getApplicationMetadata() {
                    return null;
                }

                @Override
                public String getApplicationStatus() {
                    return "running " + applicationId;
                }

                @Override
                public String getSessionId() {
                    return "receiver-session-1";
                }

                @Override
                public boolean getWasLaunched() {
                    return true;
                }

                @Override
                public Status getStatus() {
                    return Status.RESULT_SUCCESS;
                }
            });
        }

        /** Stops the receiver application. */
        @Override
        public void zzn(String sessionId) {
            // Stops whatever runs; the session id is not compared.
            sReceiver.mRunningApplication = null;
        }
    }

    // ---------------------------------------------------------------------------------------------------------------
    // the shadows

    /** The framework's way into Google Play services (its dynamite module). */
    @Implements(className = "com.google.android.gms.internal.cast.zzae")
    public static class ShadowPlayServices {

        @Implementation
        protected static zzh zza(Context context, CastOptions options, com.google.android.gms.internal.cast.zzai router,
                Map<String, IBinder> providers) {
            // Each call creates a new PlayServices and replaces sPlayServices; the router argument
            // is not used, since PlayServices takes the MediaRouter from getInstance.
            sPlayServices = new PlayServices(context, options, providers);
            return sPlayServices;
        }

        @Implementation
        protected static zzs zza(Context context, String category, String sessionId, zzz callbacks) {
            // Needs sPlayServices to exist, since the session is registered in its map and later
            // reports through it.
            Session session = new Session(category, sessionId, callbacks);
            sPlayServices.mSessions.put(sessionId, session);
            return session;
        }

        @Implementation
        protected static zzk zza(Context context, CastOptions options, IObjectWrapper session, zzf launcher) {
            // The wrapped object must be a Session from the factory above; unwrapping anything
            // else throws ClassCastException.
            return new SessionController((Session) ObjectWrapper.unwrap(session), launcher);
        }

        /** The framework's reconnection service, which has nothing to reconnect here. */
        @Implementation
        protected static com.google.android.gms.cast.framework.zzp zza(android.app.Service service, IObjectWrapper sessionManager,
                IObjectWrapper discoveryManager) {
            return new com.google.android.gms.cast.framework.zzp() {
                @Override
                public void onCreate() {
                }

                @Override
                public int onStartCommand(android.content.Intent intent, int flags, int startId) {
                    // START_NOT_STICKY means the system does not recreate the service after
                    // killing it.
                    return android.app.Service.START_NOT_STICKY;
                }

                @Override
                public IBinder onBind(android.content.Intent intent) {
                    return null;
                }

                @Override
                public void onDestroy() {
                }

                @Override
                public IBinder asBinder() {
                    return null;
                }
            };
        }

        /** Images for the notification and the controls: none here. */
        @Implementation
        protected static com.google.android.gms.cast.framework.media.internal.zzh zza(Context context,
                android.os.AsyncTask<Uri, Long, Bitmap> task, com.google.android.gms.cast.framework.media.internal.zzi callbacks,
                int width, int height, boolean scale, long maxSize, int a, int b, int c) {
            return new com.google.android.gms.cast.framework.media.internal.zzh() {
                @Override
                public Bitmap zzb(Uri uri) {
                    // Every image request yields null, so no artwork is ever shown.
                    return null;
                }

                @Override
                public IBinder asBinder() {
                    return null;
                }
            };
        }
    }

    /** Google Play services is available once installed on the phone (its own check wants Google's signature). */
    @Implements(com.google.android.gms.common.GoogleApiAvailability.class)
    public static class ShadowPlayServicesAvailability {

        @Implementation
        protected int isGooglePlayServicesAvailable(Context context) {
            // Only the package's presence is checked: after installPlayServices this answers
            // SUCCESS, without it SERVICE_MISSING.
            try {
                context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
                return ConnectionResult.SUCCESS;
            } catch (android.content.pm.PackageManager.NameNotFoundException e) {
                return ConnectionResult.SERVICE_MISSING;
            }
        }
    }

    /** Connections to Cast devices go to the receiver. */
    @Implements(className = "com.google.android.gms.internal.cast.zzac")
    public static class ShadowDeviceConnections {

        @Implementation
        protected com.google.android.gms.internal.cast.zzo zza(Context context, CastDevice device, CastOptions options,
                Cast.Listener listener, com.google.android.gms.internal.cast.zzr callbacks) {
            // Device, options and listener are not read: every Cast device the framework connects
            // to is served by whichever receiver sReceiver holds at each call.
            return new Connection(callbacks);
        }
    }
}
