/*
 * Wraps the shared VideoCastManager so the SDK's playback base class can drive a cast receiver.
 * Each control override forwards to the cast manager and turns its checked exceptions into a false
 * return, or into a zero position. A nested consumer is registered in the constructor and removed
 * in close. It turns connection, player-state and data-message callbacks into SDK video events, or
 * into status calls on the optional PlaybackListener. Ad breaks arrive as receiver messages:
 * AD_BREAKS stores them in adData, and a later PLAYING_START shifts them onto the content timeline
 * and publishes their positions. getDuration reads the duration computed there, and reset discards
 * it.
 */
package com.jalvilix.androidsdk.player;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.MediaRouteButton;
import android.view.View;

import com.jalvilix.androidsdk.integration.JalvilixGlobals;
import com.jalvilix.androidsdk.integration.JalvilixSDK;
import com.jalvilix.androidsdk.integration.JalvilixSDKException;
import com.jalvilix.androidsdk.player.Playback.Status;
import com.jalvilix.androidsdk.util.AnvtLog;
import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.libraries.cast.companionlibrary.cast.VideoCastManager;
import com.google.android.libraries.cast.companionlibrary.cast.callbacks.VideoCastConsumerImpl;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.CastException;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.NoConnectionException;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.TransientNetworkDisconnectionException;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Wrapper class around the VideoCastManager. */
public class JalvilixCastManager extends BaseCastManager {
    private static String TAG = JalvilixCastManager.class.getSimpleName();
    /**
     * Registered with the cast manager in the constructor; shown or hidden later as cast
     * availability changes.
     */
    private final MediaRouteButton mediaRouteButton;
    private VideoCastManager castManager;
    private PlaybackListener listener;
    /**
     * Built as a field initializer, so it already exists when the constructor body registers it;
     * close removes this same instance.
     */
    private final JalvilixCastConsumer castConsumer = new JalvilixCastConsumer();

    public JalvilixCastManager(MediaRouteButton mediaRouteButton) {
        this.mediaRouteButton = mediaRouteButton;
        // A fresh AdBreakData has contentDuration 0.0 and no breaks, so getDuration returns 0
        // until a PLAYING_START message has been processed.
        adData = new AdBreakData();
        try {
            // getInstance throws IllegalStateException until VideoCastManager has been
            // initialized. This is turned into JalvilixSDKException so construction fails loudly.
            this.castManager = VideoCastManager.getInstance();
            // The button and consumer are attached only after getInstance succeeds; if it throws,
            // neither is registered.
            this.castManager.addMediaRouterButton(mediaRouteButton);
            this.castManager.addVideoCastConsumer(castConsumer);
        }catch (IllegalStateException e) {
            AnvtLog.e(TAG, e.getMessage());
            throw new JalvilixSDKException("Please initalize VideoCastManager in Application class!");
        }
    }

    /** Also takes this manager's consumer off the shared VideoCastManager. */
    @Override
    public void close() {
        super.close();
        // Runs after the base close, so the consumer's isClosed checks already see the closed
        // state while the consumer is being removed.
        castManager.removeVideoCastConsumer(castConsumer);
    }

    /***
     * Set the listener for playback status changes.
     */
    public void setPlaybackListener(PlaybackListener listener) {
        this.listener = listener;
    }

    /** Return the content duration without the ad breaks, in seconds. */
    @Override
    protected long getDuration() {
        // The cast truncates toward zero, e.g. 125.9 seconds becomes 125.
        return (long) adData.contentDuration;
    }
/** Return current position of the media. */
    @Override
    protected long getCurrentPosition(){
        long position = 0;
        try {
            // If either exception is thrown the caught error is only printed and 0 is returned,
            // which callers cannot tell apart from a real position of 0.
            position = castManager.getCurrentMediaPosition();
        } catch (TransientNetworkDisconnectionException e) {
            e.printStackTrace();
        } catch (NoConnectionException e) {
            e.printStackTrace();
        }
        return  position;
    }

    @Override
    protected boolean mute() {
        // Starts as true, and any of the three caught exceptions sets it to false; the exception
        // is printed, not rethrown, so callers see only the boolean.
        boolean result = true;
        try {
            castManager.setMute(true);
        } catch (CastException e) {
            e.printStackTrace();
            result = false;
        } catch (TransientNetworkDisconnectionException e) {
            e.printStackTrace();
            result = false;
        } catch (NoConnectionException e) {
            e.printStackTrace();
            result = false;
        }
        return  result;
    }
    @Override
    protected boolean pause(){
        boolean result = true;
        try {
            castManager.pause();
        } catch (CastException e) {
            result = false;
            e.printStackTrace();
        } catch (TransientNetworkDisconnectionException e) {
            result = false;
            e.printStackTrace();
        } catch (NoConnectionException e) {
            result = false;
            e.printStackTrace();
        }
        return  result;
    }
    @Override
    protected boolean loadMedia(MediaInfo mediaInfo) {
        boolean result = true;
        try {
            // Starts playback at once (autoplay true) from position 0; only the two connection
            // exceptions are caught here.
            castManager.loadMedia(mediaInfo, true, 0);
        } catch (TransientNetworkDisconnectionException e) {
            e.printStackTrace();
            result = false;
        } catch (NoConnectionException e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }
    @Override
    protected boolean play(){
       boolean result = true;
        try {
            castManager.play();
        } catch (CastException e) {
            result = false;
            e.printStackTrace();
        } catch (TransientNetworkDisconnectionException e) {
            result = false;
            e.printStackTrace();
        } catch (NoConnectionException e) {
            result = false;
            e.printStackTrace();
        }
        return  result;
    }
    @Override
    protected boolean seek(long position) {
        boolean result = true;
        try {
            // The position is narrowed to int for the cast call, so it must fit the int range.
            castManager.seek((int) position);
        } catch (TransientNetworkDisconnectionException e) {
            e.printStackTrace();
            result = false;
        } catch (NoConnectionException e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }
    @Override
    protected boolean setVolume(float volume) {
        boolean result = true;
        try {
            // The volume is passed through unchanged; any range check is left to the cast library.
            castManager.setVolume(volume);
        } catch (CastException e) {
            result = false;
            e.printStackTrace();
        } catch (TransientNetworkDisconnectionException e) {
            result = false;
            e.printStackTrace();
        } catch (NoConnectionException e) {
            result = false;
            e.printStackTrace();
        }
        return  result;
    }
    @Override
    protected boolean resume() {
        // Starts as false and becomes true only once play returns normally; it sends the same play
        // command as play().
        boolean result = false;
        try {
            castManager.play();
            result = true;
        } catch (CastException e) {
            e.printStackTrace();
        } catch (TransientNetworkDisconnectionException e) {
            e.printStackTrace();
        } catch (NoConnectionException e) {
            e.printStackTrace();
        }
        return  result;
    }
    @Override
    protected boolean stop() {
        boolean result = true;
        try {
            castManager.stop();
        } catch (CastException e) {
            result = false;
            e.printStackTrace();
        } catch (TransientNetworkDisconnectionException e) {
            result = false;
            e.printStackTrace();
        } catch (NoConnectionException e) {
            result = false;
            e.printStackTrace();
        }
        return  result;
    }

    @Override
    protected boolean unmute() {
        boolean result = true;
        try {
            castManager.setMute(false);
        } catch (CastException e) {
            result = false;
            e.printStackTrace();
        } catch (TransientNetworkDisconnectionException e) {
            e.printStackTrace();
            result = false;
        } catch (NoConnectionException e) {
            e.printStackTrace();
            result = false;
        }
        return  result;
    }

    @Override
    protected void reset() {
        // Replacing the whole object drops the stored breaks and resets contentDuration to 0, so a
        // later PLAYING_START without a new AD_BREAKS message publishes nothing.
        adData = new AdBreakData();
    }


    /**
     * Holds the receiver's ad break array (objects with start and end in seconds), the content
     * duration left after removing the breaks, and each break's start as a percentage of that
     * duration.
     */
    class AdBreakData {
        private JSONArray adBreaks;
        public double contentDuration;
        private double[] adPodPositions;

        private AdBreakData() {

        }

        /** Shifts the ad breaks onto the content timeline and computes their positions in percent. */
        private void computeAdPodPositions() {
            try {
                double accAdBreak = 0.0;
                for (int i = 0; i < adBreaks.length(); i++) {
                    JSONObject adbreak = adBreaks.getJSONObject(i);
                    // The received times are kept as oStart/oEnd before start/end are overwritten.
                    // The array is changed in place, so a later pass starts again from oStart/oEnd.
                    if (!adbreak.has("oStart")) {
                        adbreak.put("oStart", adbreak.getDouble("start"));
                        adbreak.put("oEnd", adbreak.getDouble("end"));
                    }
                    adbreak.put("start", adbreak.getDouble("oStart") - accAdBreak);
                    adbreak.put("end", adbreak.getDouble("oEnd") - accAdBreak);
                    // The adjusted start and end are shifted by the same amount, so each break
                    // adds its original length to the running total.
                    accAdBreak += adbreak.getDouble("end") - adbreak.getDouble("start");
                }

                // The media duration is in milliseconds, hence the division by 1000.0. Example:
                // breaks 10–40 and 100–130 become 10–40 and 70–100, accAdBreak is 60, and a 300000
                // ms stream gives 240 s of content. If this call throws, contentDuration and
                // adPodPositions keep their earlier values (0.0 and null on a fresh instance).
                contentDuration = (castManager.getMediaDuration() / 1000.0) - accAdBreak;
                adPodPositions = new double[adBreaks.length()];
                for (int i =0; i<adBreaks.length(); i++) {
                    JSONObject adbreak = adBreaks.getJSONObject(i);
                    // Continuing the example, the positions are 10/240*100 ≈ 4.17 and 70/240*100 ≈
                    // 29.17.
                    adPodPositions[i] = (adbreak.getDouble("start") / contentDuration)* 100.0;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (TransientNetworkDisconnectionException e) {
                e.printStackTrace();
            } catch (NoConnectionException e) {
                e.printStackTrace();
            }
        }

        private long adjustForAds(long position) {
            for (int i=0; i<adBreaks.length(); i++) {
            }
            return  position;
        }
    }
    /**
     * Shared by the outer control methods and the consumer's message handling; reset swaps in a
     * new instance.
     */
    private AdBreakData adData;

    /**
     * Receives callbacks from the cast library and maps them onto SDK events, the listener and the
     * route button.
     */
    class JalvilixCastConsumer extends VideoCastConsumerImpl {
        private JalvilixCastConsumer() {
        }

        @Override
        public void onApplicationConnected(ApplicationMetadata appMetadata, String sessionId, boolean wasLaunched) {
            // Published with no extra data; the session token comes separately, from a
            // VERIFICATION_STATUS message.
            JalvilixSDK.publishVideoEvent(JalvilixGlobals.VideoEvent.CHROMECAST_CONNECTED, null);
        } 
        @Override
        public void onApplicationConnectionFailed(int errorCode) { 
            // Failures and disconnects alike stop the receiver application and publish
            // CHROMECAST_DISCONNECTED first, then CHROMECAST_ERROR with the application-error flag
            // set to true.
            handleDisconnect();
            publishError(errorCode, true);
        }
        @Override
        public void onApplicationDisconnected(int errorCode) { 
            handleDisconnect(); 
            publishError(errorCode, true);
        }

        @Override
        public void onRemoteMediaPlayerStatusUpdated() {
            // Status updates reaching a closed manager are logged and ignored, so the listener
            // gets nothing after close.
            if(isClosed()){
                AnvtLog.e(TAG, getClass() + " is called after being closed.");
                return;
            }
            // Without a remote player or a media status there is no state to read, so the update
            // is dropped.
            if (castManager.getRemoteMediaPlayer() != null && castManager.getRemoteMediaPlayer().getMediaStatus() != null) {
                int playerState = castManager.getRemoteMediaPlayer().getMediaStatus().getPlayerState();
                switch (playerState) {
                    case MediaStatus.PLAYER_STATE_PLAYING:
                        // This fires on every status update received while playing, so the
                        // listener can get STARTED more than once per session.
                        notifyStatus(Status.STARTED, "PLAYER_STATE_PLAYING");
                        break;
                    case MediaStatus.PLAYER_STATE_PAUSED:
                        break;
                    case MediaStatus.PLAYER_STATE_IDLE:
                        // Only the finished and error idle reasons notify the listener; any other
                        // idle reason produces no status.
                        int idleReason = castManager.getRemoteMediaPlayer().getMediaStatus().getIdleReason();
                        if (idleReason == MediaStatus.IDLE_REASON_FINISHED) {
                            notifyStatus(Status.PLAYBACK_COMPLETE, "PLAYER_STATE_PLAYING");
                        } else if( idleReason == MediaStatus.IDLE_REASON_ERROR) {
                            notifyStatus(Status.ERROR, "IDLE_REASON_ERROR");
                        }
                        break;
                    case MediaStatus.PLAYER_STATE_BUFFERING:
                        break;
                    default:
                        break;
                }
            } 

        }
        @Override
        public void onDataMessageSendFailed(int errorCode) {
            AnvtLog.d(TAG, "Data message couldn't send");
        }
        @Override
        public void onDataMessageReceived(String message) {
            try {
                 // Malformed JSON throws JSONException, which is caught below, and the raw message
                 // is still republished.
                 JSONObject incomingMessage = JSONObjectInstrumentation.init(message);
                 // optString returns an empty string, not null, when "name" is absent, so such
                 // messages match no branch and are only republished raw.
                 String cmdName = incomingMessage.optString("name");
                 if (cmdName != null) {
                     if( cmdName.equalsIgnoreCase("VERIFICATION_STATUS")) {
                         JSONArray args = incomingMessage.getJSONArray("args");
                         // args[0] must be a JSON boolean and args[1] a string; a
                         // ClassCastException would escape, because only JSONException is caught.
                         if ((Boolean)args.get(0)) {
                             Bundle data = new Bundle();
                             data.putString("token", (String) (args.get(1)));
                             JalvilixSDK.publishVideoEvent(JalvilixGlobals.VideoEvent.CHROMECAST_DEVICE_SESSION_ESTABLISHED,
                                     data);
                             // A successful verification returns here, so this message is not
                             // republished as custom data.
                             return;
                         } else {
                             JalvilixSDK.publishVideoEvent(JalvilixGlobals.VideoEvent.CHROMECAST_DISCONNECTED, null);
                         }
                     } else if (cmdName.equalsIgnoreCase("PLAYING_START")) {
                        // Without an earlier AD_BREAKS message this returns before the raw message
                        // is republished.
                        if (adData.adBreaks == null)  return;
                        // Because the original times are kept in oStart/oEnd, repeated
                        // PLAYING_START messages give the same positions for the same media
                        // duration.
                        adData.computeAdPodPositions();
                        Bundle data = new Bundle();
                        data.putDoubleArray("adlist", adData.adPodPositions);
                        JalvilixSDK.publishVideoEvent(JalvilixGlobals.VideoEvent.STREAMINFO_ADPOD_LIST, data);
                     } else if (cmdName.equalsIgnoreCase("AD_BREAKS")) {
                        JSONArray args = incomingMessage.getJSONArray("args");
                        // The first element of args must itself be an array; it replaces any
                        // earlier list, and offsets are computed only on the next PLAYING_START.
                        adData.adBreaks = args.getJSONArray(0);
                     } else if (cmdName.equalsIgnoreCase("METADATA_LOADED")) {
                         JSONArray args = incomingMessage.getJSONArray("args");
                         // args needs at least three entries with an object at index 2; otherwise
                         // JSONException is caught and the raw message is still republished.
                         JSONObject metaData = args.getJSONObject(2);
                         Bundle data = new Bundle();
                         data.putString("metaDataString", (metaData instanceof JSONObject)? JSONObjectInstrumentation.toString(metaData) : metaData.toString());
                     }
                  }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Apart from the two early returns above, every incoming message, recognised or not,
            // is republished unchanged under "castdata".
            Bundle data = new Bundle();
            data.putString("castdata", message);
            JalvilixSDK.publishVideoEvent(JalvilixGlobals.VideoEvent.CHROMECAST_CUSTOM_DATA_RECEIVED, data);
        }

        @Override
        public void onDisconnected() {
            // A plain disconnect publishes CHROMECAST_DISCONNECTED with no error event.
            handleDisconnect();
        }

        @Override
        public void onConnectionFailed(ConnectionResult result) {
            handleDisconnect();
            // Connection-level failures are flagged false to set them apart from application
            // errors.
            publishError(result.getErrorCode(), false);
        }
        @Override
        public void onCastAvailabilityChanged(boolean castPresent) {
            setButtonEnabled(castPresent);
        }


        private void handleDisconnect() {
            try {
                // Failures here are only logged; the disconnect event below is published either
                // way.
                castManager.stopApplication();
            } catch (TransientNetworkDisconnectionException e) {
                AnvtLog.e(TAG, "stopApplication() has failed: " + e.getMessage());
            } catch (NoConnectionException e) {
                AnvtLog.e(TAG, "stopApplication() has failed: " + e.getMessage());
            }
            JalvilixSDK.publishVideoEvent(JalvilixGlobals.VideoEvent.CHROMECAST_DISCONNECTED, null);
        }

        /**
         * Subscribers read the code under "errorCode" and the failure kind under
         * "isApplicationError".
         */
        private void publishError(int errorCode, boolean isApplicationError) {
            Bundle data = new Bundle();
            data.putInt("errorCode", errorCode);
            data.putBoolean("isApplicationError", isApplicationError);
            JalvilixSDK.publishVideoEvent(JalvilixGlobals.VideoEvent.CHROMECAST_ERROR, data);
        }
    }

    /**
     * Sends the string unchanged over the cast data channel and returns false when the manager is
     * closed, no cast manager exists, or sending fails.
     */
    public boolean sendCustomMessage2(String message){ 
    	boolean result = true;
    	if(isClosed()){ 
    		AnvtLog.e(TAG, getClass() + " is called after being closed.");
    		result = false;
        } else if (castManager == null)  {
        	AnvtLog.e(TAG, "sendCustomMessage() has failed. VideoCastManager not created");
        	result = false;
        } else {
        	try {
        		castManager.sendDataMessage(message);
			} catch (TransientNetworkDisconnectionException e) {
                AnvtLog.e(TAG, "sendChromecastCustomData() has failed: " + e.getMessage());
                result = false;
			} catch (NoConnectionException e) {
                AnvtLog.e(TAG, "sendChromecastCustomData() has failed: " + e.getMessage());
                result = false;
			}
        }
    	return  result;
    }

    /** Helper method to set the mediaRouteButton to enabled / disabled and visible / invisible */
    private void setButtonEnabled(final boolean newState) {
        // Posting to the main looper means the view is changed on the main thread, whatever thread
        // the availability callback arrives on.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable(){
            public void run(){
                mediaRouteButton.setEnabled(newState);
                // INVISIBLE keeps the button's layout space, so the surrounding layout does not
                // shift when casting comes and goes.
                mediaRouteButton.setVisibility(newState?View.VISIBLE:View.INVISIBLE);
            }
        });
    }

    /** Internal helper method to post a situation change to the interested listener */
    private void notifyStatus(Status status, String extra) {
        // With no listener set, the status is dropped; otherwise it is delivered synchronously on
        // the calling callback's thread.
        if (listener != null) listener.onPlaybackStatus(status, extra);
    }

    /**
     * Receives the STARTED, PLAYBACK_COMPLETE and ERROR statuses that the consumer derives from
     * remote player updates.
     */
    public interface PlaybackListener {

        /**
         * Called when the remote player starts, completes playback or reports an error.
         * @param status reports when the player started, completed or an error occurred
         */
        void onPlaybackStatus(Status status, String extra);
    }


}
