/*
 * Wraps the platform MediaPlayer to track its own lifecycle state and to intercept listener
 * registration. The constructor registers this object for every platform callback, and the public
 * setOn...Listener overrides hand outside listeners to mHub. Each callback therefore first updates
 * mState where relevant and then forwards to the hub. Most playback calls log the current state,
 * call the platform method, record the new state once that call returns, and log and rethrow any
 * IllegalStateException. setState notifies registered OnStateChangeListeners of each real
 * transition, and start() always mutes, leaving the volume at zero until unmutePlayer is called.
 */
package com.torlator.awe.video.player.androidnative;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.view.SurfaceHolder;

import com.torlator.tools.Log;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.HashSet;
import java.util.Map;

/**
 * Class encapsulates the OnXListeners registered so we can allow multiple users of the MediaPlayer
 */
public class NativeMediaPlayer extends MediaPlayer implements
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener,
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnVideoSizeChangedListener,
        OnStateChangeListener,
        MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener {
    static final String TAG = "AweMediaPlayer";

    /**
     * Reflects only mutePlayer and unmutePlayer; volume set directly through setVolume does not
     * change it, so isMuted can disagree with the actual volume.
     */
    private boolean mIsPlayerMuted = false;

    /**
     * Starts at IDLE to match a freshly constructed MediaPlayer, and changes only through
     * setState.
     */
    private PlayerState mState = PlayerState.IDLE;
    private MediaPlayerListenerHub mHub = new MediaPlayerListenerHub();
    /**
     * Because this is a set, adding the same listener twice registers it once; iteration order is
     * unspecified.
     */
    private HashSet<OnStateChangeListener> mListeners = new HashSet<OnStateChangeListener>();

    public NativeMediaPlayer() {
        super();

        Log.d(TAG, String.format("<new> instance created"));

        // Uses super so the platform delivers its callbacks to this object; the overridden setters
        // below would instead store this in mHub and leave the platform with no listener.
        super.setOnBufferingUpdateListener(this);
        super.setOnCompletionListener(this);
        super.setOnErrorListener(this);
        super.setOnInfoListener(this);
        super.setOnPreparedListener(this);
        super.setOnSeekCompleteListener(this);
        super.setOnVideoSizeChangedListener(this);


    }

    /**
     * an enumeration of the MediaPlayer states
     */
    public static enum PlayerState {
        ENDED,
        ERROR,
        IDLE,
        INITIALIZED,
        PREPARING,
        PREPARED,
        PLAYING,
        PAUSED,
        PLAYBACK_COMPLETED,
        STOPPED;

        /**
         * Returns false for ENDED, IDLE and ERROR and true for the other seven states, so
         * INITIALIZED and PREPARING already count as complete before preparation has finished.
         */
        public boolean initializationComplete() {
            boolean isInitializationComplete = true;

            switch(this) {
                case ENDED:
                case IDLE:
                case ERROR:
                    isInitializationComplete = false;
                    break;

                default:
                    break;
            }

            return isInitializationComplete;
        }
    };


    /**
     * returns the instance MediaPlayer's playerState
     */
    public PlayerState getState() {
        return mState;
    }


    /**
     * sets the instance MediaPlayer's playerState.
     *
     * will notify the state change listeners if the state is changed to not equal the current state
     */
    public void setState(PlayerState state) {
        // Listeners run before mState is assigned, so a listener calling getState() still sees the
        // old state; setting the current state again, such as PAUSED while PAUSED, notifies
        // nobody.
        if (mState != state) {
            onStateChange(mState, state);
        }
        mState = state;
    }

    /**
     * Returns a simple stringified representation of the MediaPlayer
     */
    @Override
    public String toString() {
        // Example: a hash code of 12345 in state PLAYING gives "12345 -> [PLAYING] ".
        return "" + this.hashCode() + " -> [" + getState().toString() + "] ";
    }

    @Override
    public boolean isPlaying() {
        try {
            return super.isPlaying();
        } catch (IllegalStateException ex) {
            Log.e(TAG, String.format("[%s] isPlaying(): invalid state", getState().toString()));
            // Rethrows the same exception after logging, so callers still see the platform
            // failure.
            throw ex;
        }
    }

    @Override
    public void setDataSource(String path) throws IllegalStateException,
            IOException, IllegalArgumentException, SecurityException {
        Log.d(TAG, String.format("[%s] setDataSource(String) path:%s",
                getState().toString(), path)); try {
            // Only IllegalStateException is caught and logged; IOException or
            // IllegalArgumentException passes through unlogged, and any failure leaves the state
            // unchanged because setState runs after the platform call.
            super.setDataSource(path);
            setState(PlayerState.INITIALIZED);
        } catch (IllegalStateException ex) {
            Log.e(TAG, String.format("[%s] setDataSource(String): invalid state",
                    getState().toString()));
            throw ex;
        }
    }

    @Override
    public void setDataSource(Context context, Uri uri,
                              Map<String, String> headers) throws IllegalStateException,
            IOException, IllegalArgumentException, SecurityException {
        // uri is dereferenced for the log message before the platform call, so it must not be
        // null.
        Log.d(TAG, String.format("[%s] setDataSource(Context,Uri,Map<String,String>) uri:%s",
                getState().toString(), uri.toString()));

        try {
            super.setDataSource(context, uri, headers);
            setState(PlayerState.INITIALIZED);
        } catch (IllegalStateException ex) {
            Log.e(TAG, String.format("[%s] setDataSource(Context,Uri,Map<String,String>): invalid state",
                    getState().toString()));
            throw ex;
        }
    }

    @Override
    public void setDataSource(Context context, Uri uri)
            throws IllegalStateException, IOException,
            IllegalArgumentException, SecurityException {
        Log.d(TAG, String.format("[%s] setDataSource(Uri)", getState().toString()));
        try {
            super.setDataSource(context, uri);
            setState(PlayerState.INITIALIZED);
        } catch (IllegalStateException ex) {
            Log.e(TAG, String.format("[%s] setDataSource(Context,Uri): invalid state",
                    getState().toString()));

            throw ex;
        }
    }

    @Override
    public void setDataSource(FileDescriptor fd, long offset, long length)
            throws IllegalStateException, IOException,
            IllegalArgumentException {
        Log.d(TAG, String.format("[%s] setDataSource(FileDescriptor,offset,length)",
                getState().toString()));
        try {
            super.setDataSource(fd, offset, length);
            setState(PlayerState.INITIALIZED);
        } catch (IllegalStateException ex) {
            Log.e(TAG, String.format("[%s] setDataSource(FileDescriptor,offset,length): invalid state",
                    getState().toString()));
            throw ex;
        }
    }

    @Override
    public void setDataSource(FileDescriptor fd) throws IllegalStateException,
            IOException, IllegalArgumentException {
        Log.d(TAG, String.format("[%s] setDataSource(FileDescriptor)",
                getState().toString()));
        try {
            super.setDataSource(fd);
            setState(PlayerState.INITIALIZED);
        } catch (IllegalStateException ex) {
            Log.e(TAG, String.format("[%s] setDataSource(FileDescriptor): invalid state",
                    getState().toString()));
            throw ex;
        }
    }

    @Override
    public void pause() throws IllegalStateException {
        Log.d(TAG, String.format("[%s] pause()", getState().toString()));
        try {
            super.pause();
            setState(PlayerState.PAUSED);
        } catch (IllegalStateException ex) {
            Log.e(TAG, String.format("[%s] pause(): invalid state",
                    getState().toString()));
            throw ex;
        }
    }

    @Override
    public void prepare() throws IOException, IllegalStateException {
        Log.d(TAG, String.format("[%s] prepare()", getState().toString()));
        try {
            // Unlike the other wrappers, this leaves mState unchanged; PREPARED is recorded in
            // onPrepared.
            super.prepare();
        } catch (IllegalStateException ex) {
            Log.e(TAG, String.format("[%s] prepare(): invalid state",
                    getState().toString()));
            throw ex;
        }
    }

    @Override
    public void prepareAsync() throws IllegalStateException {
        Log.d(TAG, String.format("[%s] prepareAsync()", getState().toString()));
        try {
            // PREPARING is recorded and listeners are notified before asynchronous preparation is
            // requested; completion arrives later through onPrepared.
            setState(PlayerState.PREPARING);
            super.prepareAsync();
        } catch (IllegalStateException ex) {
            Log.e(TAG, String.format("[%s] prepareAsync(): invalid state",
                    getState().toString()));
            throw ex;
        }
    }

    @Override
    public void release() {
        Log.d(TAG, String.format("[%s] release()", getState().toString()));
        super.release();
        // Recorded after release, so state listeners see ENDED only once the platform resources
        // are freed; a released MediaPlayer cannot be reused.
        setState(PlayerState.ENDED);
    }

    @Override
    public void reset() {
        Log.d(TAG, String.format("[%s] reset()", getState().toString()));
        super.reset();
        // Returns tracking to IDLE, where a new setDataSource is needed before playback.
        setState(PlayerState.IDLE);
    }

    @Override
    public void seekTo(int msec) throws IllegalStateException {
        // A zero duration only triggers a warning; the seek is still attempted.
        if (getDuration() == 0) {
            Log.w(TAG, String.format("[%s] seekTo()", getState().toString()));
        }
        try {
            super.seekTo(msec);
        } catch (IllegalStateException ex) {
            Log.e(TAG, String.format("[%s] seekTo(): invalid state",
                    getState().toString()));
            throw ex;
        }
    }

    /**
     * Only implemented in 4.1.x and above
     */
    @Override
    @SuppressLint("NewApi")
    public void setNextMediaPlayer(MediaPlayer next) {
        Log.d(TAG, String.format("[%s] setNextMediaPlayer()", getState().toString()));
        // SDK 16 is Android 4.1; on older versions the call is silently ignored, so next is never
        // chained.
        if (Build.VERSION.SDK_INT >= 16) {
            super.setNextMediaPlayer(next);
        } // else do nothing
    }

    @Override
    public void start() throws IllegalStateException {
        Log.d(TAG, String.format("[%s] start()", getState().toString()));
        try {
            Log.d(TAG, "mute video at start()");
            // Muting comes before the platform start, so playback always begins silent, and the
            // player stays muted even if start throws.
            mutePlayer();
            super.start();
            setState(PlayerState.PLAYING);
        } catch (IllegalStateException ex) {
            Log.e(TAG, String.format("[%s] start(): invalid state",
                    getState().toString()));
            throw ex;
        }
    }

    @Override
    public void stop() throws IllegalStateException {
        Log.d(TAG, String.format("[%s] stop()", getState().toString()));
        try {
            super.stop();
            setState(PlayerState.STOPPED);
        } catch (IllegalStateException ex) {
            Log.e(TAG, String.format("[%s] stop(): invalid state",
                    getState().toString()));
            throw ex;
        }
    }

    @Override
    public void setAudioSessionId(int sessionId)
            throws IllegalArgumentException, IllegalStateException {
        Log.d(TAG, String.format("[%s] setAudioSessionId()", getState().toString()));
        try {
            super.setAudioSessionId(sessionId);
        } catch (IllegalStateException ex) {
            Log.e(TAG, String.format("[%s] setAudioSessionId(): invalid state",
                    getState().toString()));
            throw ex;
        }
    }

    @Override
    public void setDisplay(SurfaceHolder sh) {
        Log.d(TAG, String.format("[%s] setDisplay()", getState().toString()));
        super.setDisplay(sh);
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        // Callbacks that carry no state change, such as size changes, seek completion, buffering
        // and info, go straight to the hub.
        mHub.onVideoSizeChanged(mp, width, height);
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        mHub.onSeekComplete(mp);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // The state is set before forwarding, so hub listeners that query getState() see PREPARED.
        setState(PlayerState.PREPARED);
        mHub.onPrepared(mp);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Same order as onPrepared: PLAYBACK_COMPLETED is recorded before hub listeners run.
        setState(PlayerState.PLAYBACK_COMPLETED);
        mHub.onCompletion(mp);
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // Logs each update before forwarding; 40 gives "Buffering is at 40 percent".
        Log.d(TAG, "Buffering is at " + percent + " percent");

        mHub.onBufferingUpdate(mp, percent);
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        // The hub's result goes back to the platform as the handled flag for this info event.
        return mHub.onInfo(mp, what, extra);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // ERROR is recorded before forwarding; if the hub returns false, the platform then calls
        // onCompletion, which moves the state on to PLAYBACK_COMPLETED.
        setState(PlayerState.ERROR);
        return mHub.onError(mp, what, extra);
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener l) {
        // These setters override the platform ones, so outside listeners go to mHub and cannot
        // displace this object as the platform's listener.
        mHub.setOnBufferingUpdateListener(l);
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener l) {
        mHub.setOnCompletionListener(l);
    }

    @Override
    public void setOnErrorListener(OnErrorListener l) {
        mHub.setOnErrorListener(l);
    }

    @Override
    public void setOnInfoListener(OnInfoListener l) {
        mHub.setOnInfoListener(l);
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener l) {
        mHub.setOnPreparedListener(l);
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener l) {
        mHub.setOnSeekCompleteListener(l);
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l) {
        mHub.setOnVideoSizeChangedListener(l);
    }

    /**
     * register a {@link OnStateChangeListener} for callbacks
     */
    public void addStateChangeListener(OnStateChangeListener l) {
        mListeners.add(l);
    }

    /**
     * unregister a {@link OnStateChangeListener} from callbacks
     */
    public void removeStateChangeListener(OnStateChangeListener l) {
        mListeners.remove(l);
    }

    @Override
    public void onStateChange(PlayerState fromState, PlayerState toState) {
        for (OnStateChangeListener l : mListeners) {
            // A listener must not add or remove listeners during this callback, because changing
            // the HashSet while it is being iterated throws ConcurrentModificationException.
            l.onStateChange(fromState, toState);
        }
    }

    /**
     * mutes the {@link MediaPlayer}
     */
    public void mutePlayer() {
        // Volume 0.0 on both channels silences output; unmutePlayer restores full volume 1.0, not
        // any earlier level.
        setVolume(0.0f, 0.0f);
        mIsPlayerMuted = true;
    }

    /**
     * unmutes the {@link MediaPlayer}
     */
    public void unmutePlayer() {
        setVolume(1.0f, 1.0f);
        mIsPlayerMuted = false;
    }

    public boolean isMuted() {
        return mIsPlayerMuted;
    }
}
