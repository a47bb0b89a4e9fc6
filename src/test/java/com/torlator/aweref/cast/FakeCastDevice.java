package com.torlator.aweref.cast;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.media.MediaRouter;

import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.cast.Cast;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.CastMediaControlIntent;
import com.google.android.gms.cast.LaunchOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BaseImplementation;
import com.torlator.aweref.cast.ui.route.MediaRouteActionProvider;
import com.welrevel.watcher.AppDriver;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/**
 * A cast receiver on the network, which can't be had here: its route shows in the MediaRouter, a client the app
 * builds for it connects, and it runs the receiver application and plays what the app loads onto it, answering
 * the media channel as a receiver does. The app and the cast SDK reach it through the two shadows below (the SDK's
 * own client needs Google Play services), so a test needs {@code @Config(instrumentedPackages =
 * {"com.google.android.gms.cast", "com.torlator.aweref.cast.CastDeviceConnectionManager"},
 * shadows = {FakeCastDevice.ShadowCastApi.class, FakeCastDevice.ShadowConnectionManager.class})}.
 */
public class FakeCastDevice {

    private static FakeCastDevice sDevice;

    private final CastDevice mCastDevice;
    private final MediaRouter.RouteInfo mRoute;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<String, Cast.MessageReceivedCallback> mChannels = new HashMap<String, Cast.MessageReceivedCallback>();
    private final List<JSONObject> mLoaded = new ArrayList<JSONObject>();
    private String mRunningApplication;
    private JSONObject mMedia;
    private String mPlayerState = "IDLE";
    private boolean mRefusesConnections;
    private double mVolume = 1.0;

    private FakeCastDevice(String name, String applicationId) throws Exception {
        Constructor<CastDevice> constructor = CastDevice.class.getDeclaredConstructor(String.class, String.class, String.class,
                String.class, String.class, int.class, List.class, int.class, int.class, String.class, String.class, int.class,
                String.class, byte[].class, String.class);
        constructor.setAccessible(true);
        mCastDevice = constructor.newInstance("device-1", null, name, "Receiver", "1", 8009, null,
                CastDevice.CAPABILITY_VIDEO_OUT | CastDevice.CAPABILITY_AUDIO_OUT, 0, null, null, -1, null, null, null);
        Bundle extras = new Bundle();
        mCastDevice.putInBundle(extras);
        mRoute = new MediaRouter.RouteInfo("route-1", name,
                Collections.singletonList(CastMediaControlIntent.categoryForCast(applicationId)),
                MediaRouter.RouteInfo.PLAYBACK_VOLUME_VARIABLE, extras);
    }

    /** Switches the device on: its route appears to the app, on the Wi-Fi network the phone is on. */
    public static FakeCastDevice switchOn(Context context, String name, String applicationId) throws Exception {
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        sDevice = new FakeCastDevice(name, applicationId);
        MediaRouter.getInstance(context).addRoute(sDevice.mRoute);
        return sDevice;
    }

    /** Casts to the device from the screen: its cast button, then the device in the route chooser. */
    public static Activity castFrom(Activity screen, AppDriver driver) {
        screen.getWindow().getDecorView().findViewWithTag(MediaRouteActionProvider.TAG_ACTION_BUTTON).performClick();
        driver.settle();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        return driver.settle();
    }

    public void switchOff(Context context) {
        MediaRouter.getInstance(context).removeRoute(mRoute);
        sDevice = null;
    }

    /** From now on the device refuses connections, as one that went off the network would. */
    public void refuseConnections() {
        mRefusesConnections = true;
    }

    /** The receiver application running on the device, null when none. */
    public String getRunningApplication() {
        return mRunningApplication;
    }

    /** The media of each load request the device received, in order. */
    public List<JSONObject> getLoadedMedia() {
        return mLoaded;
    }

    public String getPlayerState() {
        return mPlayerState;
    }

    public double getVolume() {
        return mVolume;
    }

    /** A message from the app on a channel: media requests are carried out and answered with the media status. */
    private void receive(final String namespace, String message) throws JSONException {
        JSONObject request = new JSONObject(message);
        String type = request.getString("type");
        if ("LOAD".equals(type)) {
            mMedia = request.getJSONObject("media");
            mLoaded.add(mMedia);
            mPlayerState = request.optBoolean("autoplay", true) ? "PLAYING" : "PAUSED";
        }
        JSONArray statuses = new JSONArray();
        if (mMedia != null) {
            statuses.put(new JSONObject().put("mediaSessionId", 1).put("playbackRate", 1).put("playerState", mPlayerState)
                    .put("currentTime", 0).put("supportedMediaCommands", 15)
                    .put("volume", new JSONObject().put("level", 1).put("muted", false)).put("media", mMedia));
        }
        final String reply = new JSONObject().put("type", "MEDIA_STATUS").put("requestId", request.getLong("requestId"))
                .put("status", statuses).toString();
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

    /**
     * The app's connection to the device: connects at once and runs each API call on its caller's thread. It
     * extends the SDK's client whose calls are all unsupported (zaag): GoogleApiClient itself names
     * androidx.fragment, which is not on the class path.
     */
    private class Session extends com.google.android.gms.common.api.internal.zaag {
        private final GoogleApiClient.ConnectionCallbacks mCallbacks;
        private final GoogleApiClient.OnConnectionFailedListener mFailedListener;
        private boolean mConnected;

        Session(GoogleApiClient.ConnectionCallbacks callbacks, GoogleApiClient.OnConnectionFailedListener failedListener) {
            super("not on this device");
            mCallbacks = callbacks;
            mFailedListener = failedListener;
        }

        @Override
        public void connect() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mRefusesConnections) {
                        mFailedListener.onConnectionFailed(new ConnectionResult(ConnectionResult.NETWORK_ERROR));
                    } else {
                        mConnected = true;
                        mCallbacks.onConnected(null);
                    }
                }
            });
        }

        @Override
        public void disconnect() {
            mConnected = false;
        }

        @Override
        public boolean isConnected() {
            return mConnected;
        }

        @Override
        public boolean isConnecting() {
            return false;
        }

        @Override
        public <A extends com.google.android.gms.common.api.Api.AnyClient, T extends BaseImplementation.ApiMethodImpl<? extends com.google.android.gms.common.api.Result, A>> T execute(T call) {
            try {
                // The media player's calls need no device client: they talk over the media channel.
                call.run(null);
            } catch (android.os.DeadObjectException e) {
                throw new IllegalStateException(e);
            }
            return call;
        }

        @Override
        public Looper getLooper() {
            return Looper.getMainLooper();
        }
    }

    /** The app's connection manager connects to the device instead of through Google Play services. */
    @Implements(CastDeviceConnectionManager.class)
    public static class ShadowConnectionManager {
        @RealObject
        private CastDeviceConnectionManager mManager;

        /** Reports to the manager's own connection callbacks, as the client it builds would. */
        @Implementation
        protected GoogleApiClient createApiClient(CastDevice device) {
            return sDevice.new Session(ReflectionHelpers.<GoogleApiClient.ConnectionCallbacks>getField(mManager, "mConnectionCallbacks"),
                    ReflectionHelpers.<GoogleApiClient.OnConnectionFailedListener>getField(mManager, "mConnectionFailedListener"));
        }
    }

    /** The cast API's calls to the device. */
    @Implements(className = "com.google.android.gms.cast.Cast$CastApi$zza")
    public static class ShadowCastApi {

        @Implementation
        protected PendingResult<Cast.ApplicationConnectionResult> launchApplication(GoogleApiClient client, final String applicationId,
                LaunchOptions options) {
            sDevice.mRunningApplication = applicationId;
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
                    return "session-1";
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

        @Implementation
        protected PendingResult<Status> stopApplication(GoogleApiClient client, String sessionId) {
            sDevice.mRunningApplication = null;
            return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
        }

        @Implementation
        protected void setMessageReceivedCallbacks(GoogleApiClient client, String namespace, Cast.MessageReceivedCallback callback) {
            sDevice.mChannels.put(namespace, callback);
        }

        @Implementation
        protected void removeMessageReceivedCallbacks(GoogleApiClient client, String namespace) {
            sDevice.mChannels.remove(namespace);
        }

        @Implementation
        protected PendingResult<Status> sendMessage(GoogleApiClient client, String namespace, String message) {
            try {
                sDevice.receive(namespace, message);
            } catch (JSONException e) {
                throw new IllegalArgumentException(message, e);
            }
            return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
        }

        @Implementation
        protected double getVolume(GoogleApiClient client) {
            return sDevice.mVolume;
        }

        @Implementation
        protected void setVolume(GoogleApiClient client, double volume) {
            sDevice.mVolume = volume;
        }
    }
}
