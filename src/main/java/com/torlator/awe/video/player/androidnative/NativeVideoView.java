/*
 * Plays one video URI on its own surface through a NativeMediaPlayer and reports playback events
 * to an optional, weakly held VideoViewListener. The player is built only once both a URI
 * (initVideo) and a valid surface (surfaceCreated) exist, whichever arrives last, and is then
 * prepared asynchronously. Start and resume calls made before onPrepared are queued in
 * mPlaybackRequested. Seeks and progress reporting run as runnables on the view's message queue: a
 * seek retries every 200 ms until a duration is known, and progress polls every 400 ms, inferring
 * buffering from an unchanged position. Release happens on a background AsyncTask, and any
 * initialization requested meanwhile is deferred until it finishes.
 */
package com.torlator.awe.video.player.androidnative;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnInfoListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaPlayer.OnSeekCompleteListener;
import android.media.MediaPlayer.OnVideoSizeChangedListener;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.torlator.awe.ui.Dimension;
import com.torlator.awe.video.player.androidnative.NativeMediaPlayer.PlayerState;
import com.torlator.tools.Log;

import java.io.IOException;
import java.lang.ref.WeakReference;

public class NativeVideoView extends SurfaceView {

    private static final String TAG = NativeVideoView.class.getSimpleName();

    /**
     * Broadcast action sent with command=pause in initMediaPlayer, asking other audio to pause
     * before the player is created.
     */
    private static final String MUSIC_SERVICE = "com.android.music.musicservicecommand"; //$NON-NLS-1$

    /**
     * Target of the pending seek in ms; OkToSeekRunnable reads it only when it finally runs, so
     * only the latest seekPlaybackTo value is used.
     */
    private long mSeekPosition;
    private NativeMediaPlayer mMediaPlayer;
    /**
     * Set when initVideoView is called during an asynchronous release;
     * ReleaseAsyncTask.onPostExecute then runs initialize() again.
     */
    private boolean mInitRequested = false;
    private Uri mUri;
    /**
     * Created lazily by startInitializationListener and discarded by removeInitializationListener,
     * so each instance builds at most one player.
     */
    private MediaPlayerInitializer mInitializationListener;
    private MediaPlayerListener mMediaPlayerListener;

    private SurfaceHolder mSurfaceHolder;
    /**
     * Size reported by the player, 0x0 until onPrepared or onVideoSizeChanged; onMeasure
     * dereferences it, so initVideoView must set it before the first layout.
     */
    private Dimension mVideoSize;
    private Dimension mSurfaceSize;

    private OkToSeekRunnable mOkToSeekRunnable;

    /**
     * Consumed once by onSeekComplete, which then calls startPlayback.
     */
    private boolean mResumeWhenSeekFinished;

    /**
     * Surface lifecycle: creation retries player setup, destruction releases the player, and a
     * size change may hand the surface to the player.
     */
    private SurfaceHolder.Callback mSurfaceHolderCallback = new SurfaceHolder.Callback() {

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            Log.d(TAG, "[mSurfaceHolderCallback.surfaceCreated]");
            mSurfaceHolder = holder;

            // Building the player needs both this surface and mUri; if initVideo already ran, this
            // call is the one that creates the player.
            startInitializationListener();
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            Log.d(TAG, "[mSurfaceHolderCallback.surfaceDestroyed]");
            mSurfaceHolder = null;
            // The player is released together with its surface, in the background, and
            // mMediaPlayer becomes null at once.
            releaseMediaPlayerAsync();
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            Log.d(TAG, "[mSurfaceHolderCallback.surfaceChanged]");
            mSurfaceSize = new Dimension(height, width);

            // The surface is passed to the player only when surfaceCanBeUsed allows it.
            updateVideoSurface(holder.getSurface());
        }
    };

    /**
     * Queued start, set when startPlayback or resumePlaybackFromPause arrive before onPrepared,
     * which honors it.
     */
    private boolean mPlaybackRequested;
    /**
     * True from onPrepared until quitPlayback; it gates start, resume and seeking.
     */
    private boolean mPlaybackIsReady = false;
    /**
     * True while ReleaseAsyncTask runs; initVideoView defers itself while it is set.
     */
    private boolean mReleaseInProgress = false;
    /**
     * Delay in ms between OkToSeekRunnable retries while the player is not ready or has no
     * duration yet.
     */
    private final int SEEK_CHECK_FREQUENCY = 200;

    /**
     * Set by seekPlaybackTo when the target lies before the current position; OkToSeekRunnable
     * clears it after issuing its extra seek.
     */
    private boolean mIsRewind = false;

    /**
     * Starts with a null listener, so events before setVideoViewListener are dropped.
     */
    private ExternalListenerWrapper mExternalListenerWrapper = new ExternalListenerWrapper(null);

    private final long PROGRESS_UPDATE_INTERVAL_MS = 400;
    /**
     * Used twice: as the distance from the end within which a stall arms the forced completion,
     * and as that completion's delay.
     */
    private final int BUFFER_END_FIX_MARGIN_MS = 10000;

    /**
     * Position last sent to the listener; 0 means playback has not yet been seen to advance, which
     * the playback-started and stall checks rely on.
     */
    private int mLastKnownPosition = 0;
    private int mMaxPosition;

    private ProgressSendingRunnable mProgressSendingRunnable = new ProgressSendingRunnable();

    /**
     * Only an IDLE loop is restarted, so repeated calls never run two polling chains at once; any
     * stale post is removed before the new one.
     */
    private void startSendingProgressUpdates() {
        if (mProgressSendingState == ProgressSendingState.IDLE) {
            mProgressSendingState = ProgressSendingState.SENDING;
            Handler h = getHandler();
            if (h != null) {
                h.removeCallbacks(mProgressSendingRunnable);
                h.post(mProgressSendingRunnable);
            }

        }
    }

    /**
     * Only flips the flag; the loop stops on its next tick, which reports onPaused if the player
     * is paused by then.
     */
    private void stopSendingProgressUpdates() {
        mProgressSendingState = ProgressSendingState.IDLE;

    }

    private ProgressSendingState mProgressSendingState = ProgressSendingState.IDLE;

    /**
     * When buffering starts within the last BUFFER_END_FIX_MARGIN_MS of the video, a timeout
     * is scheduled that stops the player and reports completion unless buffering finishes first.
     */
    private ForcedCompletionRunnable mForcedCompletionRunnable = new ForcedCompletionRunnable();
    
    /**
     * Example: duration 60000 and a stall at 52000 leaves 8000 ms, under the 10000 ms margin, so
     * the fix is armed; a stall at 40000 leaves 20000 and is not.
     */
    private boolean shouldInitializeBufferEndFix(int currentPosition) {
        final boolean should = mMaxPosition - currentPosition < BUFFER_END_FIX_MARGIN_MS;
        Log.v(TAG, "[shouldInitializeBufferEndFix] should=" + should);
        return should;
    }

    private void initializeBufferEndFix() {
        Log.v(TAG, "[initializeBufferEndFix]");
        // Fires after 10000 ms unless cancelBufferEndFix runs first when the position moves again.
        postDelayed(mForcedCompletionRunnable, BUFFER_END_FIX_MARGIN_MS);
    }

    private void cancelBufferEndFix() {
        Log.v(TAG, "[cancelBufferEndFix]");
        removeCallbacks(mForcedCompletionRunnable);
    }

    public NativeVideoView(Context context) {
        super(context);
        initialize();
    }

    public NativeVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public NativeVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    /**
     * Shared by all constructors, and called again by MediaPlayerInitializer and ReleaseAsyncTask
     * to re-register the surface callback.
     */
    private void initialize() {
        Log.d(TAG, "initialize");
        if (mMediaPlayer != null) {
            Log.d(TAG, "initialize mediaplayer.state:" + mMediaPlayer.getState());
        }
        initVideoView();
    }

    /**
     * Called from both surfaceCreated and initVideo; an existing initializer is reused so its
     * once-only guard stays in effect.
     */
    private void startInitializationListener() {
        Log.d(TAG, "startInitializationListener");
        if (mInitializationListener == null) {
            mInitializationListener = new MediaPlayerInitializer();
        } else {
            Log.d(TAG, "MediaPlayerInitializer already set!");
        }

        mInitializationListener.tryToInitializeMediaPlayer();
    }

    /**
     * With the callback unregistered, later surface events no longer retry initialization or
     * release the player.
     */
    private void removeInitializationListener() {
        Log.d(TAG, "removeInitializationListener");
        getHolder().removeCallback(mSurfaceHolderCallback);
        mInitializationListener = null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Log.v(TAG, "onMeasure");
        // getDefaultSize takes the spec size for AT_MOST and EXACTLY and the video dimension only
        // for UNSPECIFIED.
        int width = getDefaultSize(mVideoSize.width, widthMeasureSpec);
        int height = getDefaultSize(mVideoSize.height, heightMeasureSpec);
        // The cross products compare aspect ratios without division and shrink the side that is
        // too long. Example: video 1920x1080 in a 1000x1000 box gives 1920*1000 > 1080*1000, so
        // height becomes (int)(1000*0.5625) = 562.
        if (mVideoSize.hasSize()) {

            // adjust size to keep the video's aspect ratio
            if (mVideoSize.width * height > mVideoSize.height * width) {
                double ratio = (double) mVideoSize.height / mVideoSize.width;
                height = (int) (width * ratio);
            } else if (mVideoSize.width * height < mVideoSize.height * width) {
                double ratio = (double) mVideoSize.width / mVideoSize.height;
                width = (int) (height * ratio);
            }
        }
        setMeasuredDimension(width, height);
        if (mSurfaceHolder != null) {
            // Lets the surface follow the layout size.
            mSurfaceHolder.setSizeFromLayout();
        }
    }

    /**
     * While a release runs only the request is recorded; otherwise the seek runnable and a 0x0
     * video size are reset and the surface callback is registered.
     */
    private void initVideoView() {
        Log.d(TAG, "initVideoView");
        if (mReleaseInProgress) {
            Log.d(TAG, "initVideoView: release in progress. queuing initialization.");
            mInitRequested = true;
        } else {
            mOkToSeekRunnable = new OkToSeekRunnable();

            mVideoSize = new Dimension(0, 0);
            getHolder().addCallback(mSurfaceHolderCallback);
        }
    }

    public void initVideo(String uri) {
        Log.d(TAG, "initVideo path:" + uri);
        this.initVideo(Uri.parse(uri));
    }

    /**
     * Stores the URI and tries to build the player at once; if no valid surface exists yet,
     * surfaceCreated finishes the job.
     */
    public void initVideo(Uri uri) {
        Log.d(TAG, "initVideo");
        mUri = uri;
        startInitializationListener();
        requestLayout();
        invalidate();
    }

    private void updateVideoSurface(Surface surface) {
        if (surfaceCanBeUsed()) {
            mMediaPlayer.setSurface(surface);
        }
    }

    /**
     * Starts the player without checking its state; only readiness and a non-null player are
     * required.
     */
    private void beginPlayback() {
        Log.d(TAG, "onPlaybackRequested: " + (mMediaPlayer != null ? mMediaPlayer.getState() : "null mediaplayer"));
        if (mPlaybackIsReady && mMediaPlayer != null)
            mMediaPlayer.start();
    }

    /**
     * True only with a player and when mVideoSize does not equal mSurfaceSize.
     */
    private boolean surfaceCanBeUsed() {
        return mMediaPlayer != null && !mVideoSize.equals(mSurfaceSize);
    }

    /**
     * mMediaPlayer is nulled before the task runs, so every other method treats the view as having
     * no player while reset and release proceed off the main thread.
     */
    private void releaseMediaPlayerAsync() {
        Log.d(TAG, "releaseMediaPlayerAsync");
        if (mMediaPlayer != null) {
            mReleaseInProgress = true;
            Log.v(TAG, "Asynchronous release initiated.");
            ReleaseAsyncTask task = new ReleaseAsyncTask();
            task.execute(mMediaPlayer);
            mMediaPlayer = null;
        } else {
            Log.v(TAG, "Asynchronous release had nothing to release.");
        }
    }

    /**
     * Example: with duration 60000, a request for 60000 becomes 59000. The seek itself is posted,
     * replacing any pending one, and OkToSeekRunnable waits until playback is ready.
     */
    public void seekPlaybackTo(long msec, boolean resumeWhenFinished) {
        mSeekPosition = msec;
        if (mMediaPlayer != null 
        		&& mMediaPlayer.getDuration() > 0 
        		&& mMediaPlayer.getDuration() == msec) {
        	// A seek to exactly the end is moved back by one second.
        	mSeekPosition = mMediaPlayer.getDuration() - 1000;
        }
        Log.d(TAG, "seekPlaybackTo: " + mSeekPosition + " resumeWhenFinished: " + resumeWhenFinished);

        if (mMediaPlayer != null) {
            // A backward target marks the seek as a rewind for OkToSeekRunnable.
            if (mSeekPosition < mMediaPlayer.getCurrentPosition()) {
                mIsRewind = true;
            }
        }

        mResumeWhenSeekFinished = resumeWhenFinished;
        removeCallbacks(mOkToSeekRunnable);
        post(mOkToSeekRunnable);
    }

    /**
     * The listener is held only weakly, so the caller must keep its own reference or callbacks
     * silently stop.
     */
    public void setVideoViewListener(VideoViewListener listener) {
        Log.d(TAG, "setVideoViewListener");
        mExternalListenerWrapper = new ExternalListenerWrapper(listener);

        //This handles the case of setting the listener after playback is ready.
        if (mPlaybackIsReady) {
            mExternalListenerWrapper.onVideoInitialized();
        }
    }

    /**
     * Before onPrepared this only queues the request; onPrepared then starts the player and the
     * progress loop.
     */
    public void startPlayback() {
        Log.d(TAG, "startPlayback");
        if (mPlaybackIsReady) {
            beginPlayback();
            startSendingProgressUpdates();
        } else {
            Log.d(TAG, "playback not ready. queueing request.");
            mPlaybackRequested = true;
        }
    }

    /**
     * Both checks use the state tracked by NativeMediaPlayer and report false once the player has
     * been handed to release.
     */
    public boolean isPlaying() {
        return mMediaPlayer != null && mMediaPlayer.getState() == PlayerState.PLAYING;
    }

    public boolean isPaused() {
        return mMediaPlayer != null && mMediaPlayer.getState() == PlayerState.PAUSED;
    }

    /**
     * Progress is stopped before pausing, so the loop's final tick sees PAUSED and reports
     * onPaused.
     */
    public void pausePlayback() {
        if (mMediaPlayer != null && mMediaPlayer.getState() == PlayerState.PLAYING) {
            Log.d(TAG, "requestPause currentPosition:" + mMediaPlayer.getCurrentPosition());
            stopSendingProgressUpdates();
            mMediaPlayer.pause();
        } else {
            Log.d(TAG, "pausePlayback: mediaPlayer not ready, ignoring");
        }
    }

    /**
     * Only a PAUSED player resumes; when not yet prepared the request is queued like
     * startPlayback.
     */
    public void resumePlaybackFromPause() {
        Log.d(TAG, "resumePlaybackFromPause mPlaybackIsReady:" + mPlaybackIsReady);
        if (mPlaybackIsReady) {
            if (mMediaPlayer != null && mMediaPlayer.getState() == PlayerState.PAUSED) {
                startSendingProgressUpdates();
                mMediaPlayer.start();
            }
        } else {
            Log.d(TAG, "resumePlaybackFromPause - playback not ready. queuing request.");
            mPlaybackRequested = true;
        }
    }

    /**
     * Order: progress stops, the player is released in the background, the surface callback and
     * initializer are removed so surface events no longer restart it, and readiness is cleared so
     * later starts are queued and seeks keep waiting.
     */
    public void quitPlayback() {
        Log.d(TAG, "quitPlayback");
        if (mMediaPlayer != null) {
            Log.d(TAG, "quitPlayback mediaplayer.state:" + mMediaPlayer.getState());
        }

        stopSendingProgressUpdates();
        releaseMediaPlayerAsync();
        removeInitializationListener();
        mPlaybackIsReady = false;
    }


    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        event.setClassName(NativeVideoView.class.getName());
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(NativeVideoView.class.getName());
    }

    public void mutePlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.mutePlayer();
        }
    }

    public void unmutePlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.unmutePlayer();
        }
    }

    /**
     * Reports false when there is no player.
     */
    public boolean isMuted() {
        if (mMediaPlayer != null) {
            return mMediaPlayer.isMuted();
        }
        return false;
    }

    // ------------------------------------------------------------

    private enum ProgressSendingState {
        SENDING,
        IDLE
    };

    /**
     * Builds the player once both the URI and a valid surface exist; mInitializationCalled keeps
     * repeated triggers from creating a second player.
     */
    private class MediaPlayerInitializer {
        private final String TAG = NativeVideoView.TAG + "." + MediaPlayerInitializer.class.getSimpleName();

        private boolean mInitializationCalled = false;

        public void tryToInitializeMediaPlayer() {
            Log.d(TAG, "tryToInitializeMediaPlayer: surface=" + String.valueOf(mSurfaceHolder));
            Log.d(TAG, "tryToInitializeMediaPlayer: uri=" + String.valueOf(mUri));

            boolean initialized = true;

            if (mUri == null) {
                initialized = false;
            }

            // Without a valid surface the view's initialize() re-registers the surface callback,
            // so surfaceCreated calls back here later.
            if (!isSurfaceValid()) {
                initialize();
                initialized = false;
            }

            if (initialized) {
                onPreInitializationComplete();
            }
        }

        private boolean isSurfaceValid() {
            return mSurfaceHolder != null && mSurfaceHolder.getSurface() != null
                    && mSurfaceHolder.getSurface().isValid();
        }

        private void onPreInitializationComplete() {
            Log.d(TAG, "onPreInitializationComplete");
            if (!mInitializationCalled) {
                Log.d(TAG, "onPreInitializationComplete - initializing player");
                mInitializationCalled = true;
                initMediaPlayer();
            }
        }

        /**
         * Listeners are attached before the data source and prepareAsync, and onPrepared continues
         * the setup. Any failure is routed to onError with MEDIA_ERROR_UNKNOWN and extra 0, which
         * notifies the listener and quits playback.
         */
        private void initMediaPlayer() {
            Log.d(TAG, "initMediaPlayer");

            // pause music on android
            getContext().sendBroadcast(new Intent(MUSIC_SERVICE).putExtra("command", "pause")); //$NON-NLS-1$
            try {
                Log.d(TAG, "initMediaPlayer - creating media player instance.");
                mMediaPlayer = new NativeMediaPlayer();
                mMediaPlayerListener = new MediaPlayerListener();
                mMediaPlayer.setOnPreparedListener(mMediaPlayerListener);
                mMediaPlayer.setOnVideoSizeChangedListener(mMediaPlayerListener);
                mMediaPlayer.setOnCompletionListener(mMediaPlayerListener);
                mMediaPlayer.setOnErrorListener(mMediaPlayerListener);
                mMediaPlayer.setOnBufferingUpdateListener(mMediaPlayerListener);
                mMediaPlayer.setOnSeekCompleteListener(mMediaPlayerListener);
                mMediaPlayer.setOnInfoListener(mMediaPlayerListener);
                mMediaPlayer.setDataSource(getContext(), mUri);
                mMediaPlayer.setSurface(mSurfaceHolder.getSurface());

                Log.d(TAG, "initMediaPlayer: preparing media player asynchronously: " + mMediaPlayer.getState());
                mMediaPlayer.prepareAsync();
            } catch (IOException ex) {
                Log.w(TAG, "initMediaPlayer: Unable to open content: " + String.valueOf(mUri), ex);
                mMediaPlayerListener.onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            } catch (IllegalArgumentException ex) {
                Log.w(TAG, "initMediaPlayer: Unable to open content: " + String.valueOf(mUri), ex);
                mMediaPlayerListener.onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            } catch (Exception ex) {
                Log.w(TAG, "initMediaPlayer: Unable to open content: " + String.valueOf(mUri), ex);
                mMediaPlayerListener.onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    /**
     * Single receiver for all player callbacks; it updates the view's state and forwards events
     * through mExternalListenerWrapper.
     */
    private class MediaPlayerListener implements OnPreparedListener,
            OnVideoSizeChangedListener, OnCompletionListener, OnErrorListener,
            OnBufferingUpdateListener, 
    		OnSeekCompleteListener, 
    		OnInfoListener{

        @Override
        public void onPrepared(MediaPlayer mp) {
            Log.d(TAG, String.format("onPrepared()"));
            Log.d(TAG, String.format("\tmMediaPlayer = %s", mMediaPlayer));
            // Fixing the holder to the video size makes the surface buffer match the video, while
            // onMeasure scales the view itself.
            mVideoSize.width = mp.getVideoWidth();
            mVideoSize.height = mp.getVideoHeight();
            if (mVideoSize.hasSize()) {
                getHolder().setFixedSize(mVideoSize.width, mVideoSize.height);
            }
            mPlaybackIsReady = true;
            // A start queued before preparation is honored here.
            if (mPlaybackRequested) {
                mp.start();
                startSendingProgressUpdates();
            }

            // Sent after any queued start, so the listener sees a playing player when start was
            // requested.
            mExternalListenerWrapper.onVideoInitialized();

        }

        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            Log.d(TAG, "onVideoSizeChanged");
            mVideoSize.width = mp.getVideoWidth();
            mVideoSize.height = mp.getVideoHeight();
            if (mVideoSize.hasSize()) {
                getHolder().setFixedSize(mVideoSize.width, mVideoSize.height);
            }
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            Log.d(TAG, "onCompletion");
            mExternalListenerWrapper.onComplete();

        }

        @Override
        public boolean onError(MediaPlayer mp, int framework_err, int impl_err) {
            Log.d(TAG, "Error: " + framework_err + "," + impl_err);

            // Setup the error object and notify the listener
            VideoPlayerError error = new VideoPlayerError(framework_err, impl_err);
            mExternalListenerWrapper.onError(error);

            // Release and null out the native player
            quitPlayback();
            // Returning true marks the error handled, so MediaPlayer does not also call
            // onCompletion.
            return true;
        }

        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            Log.d(TAG, "onBufferingUpdate: " + percent + "%");
        }

        @Override
        public void onSeekComplete(MediaPlayer mp) {
            Log.d(TAG, String.format("onSeekComplete: %1s %2s", mp.getCurrentPosition(), mp.getDuration()));
            // The flag is cleared before startPlayback so it applies to one seek only.
            if (mResumeWhenSeekFinished) {
                mResumeWhenSeekFinished = false;
                startPlayback();
            }
            mExternalListenerWrapper.onSeekComplete();

        }

        @SuppressLint("NewApi")
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            Log.d(TAG, "onInfo: what:" + what + " extra: " + extra);
            
            // False leaves info events unhandled; they are only logged.
            return false;
        }

    }

    /**
     * Waits until the player is prepared and has a positive duration, then seeks to mSeekPosition;
     * until then it reposts itself every 200 ms while the host activity is not finishing.
     */
    private class OkToSeekRunnable implements Runnable {

        @SuppressLint("NewApi")
        @Override
        public void run() {

            if (mPlaybackIsReady && mMediaPlayer != null && mMediaPlayer.getDuration()>0) {
                int duration = mMediaPlayer.getDuration();

                Log.d(TAG, "OkToSeekRunnable Waiting to seek: duration=" + duration + " state: "
                        + mMediaPlayer.getState());

                Log.d(TAG, "OkToSeekRunnable Found duration, seeking...");

                // start a paused or prepared player before seeking
                if (mMediaPlayer.getState() == PlayerState.PAUSED
                        || mMediaPlayer.getState() == PlayerState.PREPARED) {
                    Log.d(TAG, "OkToSeekRunnable starting the player before seeking.");
                    mMediaPlayer.start();
                }

                // seekTo takes int milliseconds, so the long target is narrowed.
                mMediaPlayer.seekTo((int) mSeekPosition);

                if (mIsRewind) {
                    Log.d(TAG, "OkToSeekRunnable seek is a rewind.");
                    mIsRewind = false;

                    // On API 19 and up a rewind is followed by a second seek 1ms further.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        Log.d(TAG, "OkToSeekRunnable seeking to position.");
                        // Example: a rewind to 30000 issues seekTo(30000) and then seekTo(30001).
                        mMediaPlayer.seekTo((int) (mSeekPosition + 1));
                    }
                }
            } else {
                // The context is cast to Activity, so this view needs an Activity context; once
                // the activity is finishing the retries stop.
                if (getContext() != null && !((Activity) getContext()).isFinishing()) {
                    Handler h = getHandler();
                    if (h != null) {
                        // start and pause a prepared player whose duration is still unknown
                        if (mMediaPlayer != null &&
                                mMediaPlayer.getState() == PlayerState.PREPARED &&
                                mMediaPlayer.getDuration() == 0) {
                            mMediaPlayer.start();
                            mMediaPlayer.pause();
                        }
                        h.removeCallbacks(mOkToSeekRunnable);
                        // Removing first keeps exactly one pending retry.
                        h.postDelayed(mOkToSeekRunnable, SEEK_CHECK_FREQUENCY);
                    } else {
                        Log.e(TAG, "OkToSeekRunnable Could not find a handler to continue checking for seek");
                    }
                }

            }
        }

    }

    /**
     * Ticks every 400 ms while SENDING and the player is PLAYING or PREPARED, deriving playback
     * start, buffering and progress from successive positions.
     */
    private class ProgressSendingRunnable implements Runnable {

        /**
         * True between a detected stall and the next tick where the position moves while the
         * player is playing.
         */
        private boolean mBufferInProgress;

        @Override
        public void run() {

            // A stopped loop ends here without reposting, after reporting a pause if the player is
            // paused.
            if (mProgressSendingState != ProgressSendingState.SENDING) {
                if (mMediaPlayer != null && mMediaPlayer.getState() == PlayerState.PAUSED) {
                    mExternalListenerWrapper.onPaused();
                }
            } else if (shouldContinue()) {

                int currentPosition = mMediaPlayer.getCurrentPosition();
                // Duration is re-read each tick and sent as the progress maximum.
                mMaxPosition = mMediaPlayer.getDuration();

                // Playback Started
                if (mLastKnownPosition == 0 && currentPosition > 0) {
                    mExternalListenerWrapper.onPlaybackStarted();
                }

                // Buffering Started
                if (mLastKnownPosition > 0 && mLastKnownPosition == currentPosition) {
                    // A stall is two ticks at the same nonzero position. Example: 5000 then 5000
                    // starts buffering once; 0 then 0 never does because playback has not begun.
                    if (!mBufferInProgress) {
                        Log.d(TAG, "[onProgressUpdate] buffer start.");
                        mBufferInProgress = true;
                        mExternalListenerWrapper.onBufferingStarted();
                        if (shouldInitializeBufferEndFix(currentPosition)) {
                            initializeBufferEndFix();
                        }
                        
                    }
                }
                // Buffering Finished or not started
                else {
                    // Buffering ends only when the position moved and the player reports playing;
                    // ending it also cancels the forced completion.
                    if (mBufferInProgress) {
                        if (mMediaPlayer.isPlaying()) {
                            Log.d(TAG, "[onProgressUpdate] buffer stop.");
                            mBufferInProgress = false;
                            mExternalListenerWrapper.onBufferingComplete();
                            cancelBufferEndFix();
                        }
                    }
                }

                // Only send if it changed.
                if (mLastKnownPosition != currentPosition) {
                    mLastKnownPosition = currentPosition;
                    mExternalListenerWrapper.onProgressUpdate(mLastKnownPosition, mMaxPosition);
                }

                // Queue up another.
                if (mProgressSendingState == ProgressSendingState.SENDING) {
                    // Reposts only while still SENDING, so stopSendingProgressUpdates takes effect
                    // within one interval.
                    getHandler().postDelayed(this, PROGRESS_UPDATE_INTERVAL_MS);
                }

            } else {
                // With no player, or one neither playing nor prepared, the loop marks itself IDLE
                // so startSendingProgressUpdates can restart it.
                mProgressSendingState = ProgressSendingState.IDLE;
            }
        }

        private boolean shouldContinue() {
            return mMediaPlayer != null
                    && (mMediaPlayer.getState() == PlayerState.PLAYING || mMediaPlayer
                            .getState() == PlayerState.PREPARED);
        }

    }

    /**
     * Stops the player and forces a completion callback to the listener.
     */
    private class ForcedCompletionRunnable implements Runnable {

        @Override
        public void run() {
            Log.i(TAG, "ForcedCompletionRunnable running!");
            // The listener is told of completion even when no player exists.
            if (mMediaPlayer != null) {
                mMediaPlayer.stop();
            }
            mExternalListenerWrapper.onComplete();
        }
    }

    /**
     * reset and release run in doInBackground off the main thread; onPostExecute runs on the main
     * thread and finishes the bookkeeping.
     */
    private class ReleaseAsyncTask extends AsyncTask<MediaPlayer, Integer, Boolean> {
        @Override
        protected Boolean doInBackground(MediaPlayer... players) {
            Log.v(TAG, "Asynchronous release started.");
            MediaPlayer player = players[0];

            if (player != null) {
                player.reset();
                player.release();
                Log.v(TAG, "Asynchronous release completed.");
                return true;
            } else {
                Log.v(TAG, "Asynchronous release failed, no media player provided.");
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean releaseComplete) {
            // Cleared first so the queued initialize() passes through initVideoView instead of
            // being queued again.
            mReleaseInProgress = false;
            if (mInitRequested) {
                Log.d(TAG, "Asynchronous release: found queued initialization request.  firing off initialization.");
                initialize();
            }
            // onPlayerReleased fires only when a player was actually released.
            if (releaseComplete) {
                mExternalListenerWrapper.onPlayerReleased();
            }
        }
    }

    // ------------------------------------------------------------

    private static  class ExternalListenerWrapper {

        /**
         * Each forwarding method drops the call when the referent was null or has been collected.
         */
        private WeakReference<VideoViewListener> mVideoViewListenerRef;

        public ExternalListenerWrapper(VideoViewListener videoPlayerListener) {
            mVideoViewListenerRef = new WeakReference<VideoViewListener>(videoPlayerListener);
        }

        public void onVideoInitialized() {
            VideoViewListener listener = mVideoViewListenerRef.get();
            if (listener != null) {
                listener.onVideoInitialized();
            }
        }

        public void onProgressUpdate(int position, int max) {
            VideoViewListener listener = mVideoViewListenerRef.get();
            if (listener != null) {
                listener.onProgressUpdate(position, max);
            }
        }

        public void onBufferingStarted() {
            VideoViewListener listener = mVideoViewListenerRef.get();
            if (listener != null) {
                listener.onBufferingStarted();
            }
        }

        public void onBufferingComplete() {
            VideoViewListener listener = mVideoViewListenerRef.get();
            if (listener != null) {
                listener.onBufferingComplete();
            }
        }

        public void onPaused() {
            VideoViewListener listener = mVideoViewListenerRef.get();
            if (listener != null) {
                listener.onPaused();
            }
        }

        public void onPlaybackStarted() {
            VideoViewListener listener = mVideoViewListenerRef.get();
            if (listener != null) {
                listener.onPlaybackStarted();
            }
        }

        public void onComplete() {
            VideoViewListener listener = mVideoViewListenerRef.get();
            if (listener != null) {
                listener.onComplete();
            }
        }

        public void onError(VideoPlayerError error) {
            VideoViewListener listener = mVideoViewListenerRef.get();
            if (listener != null) {
                listener.onError(error);
            }
        }

        public void onSeekComplete() {
            VideoViewListener listener = mVideoViewListenerRef.get();
            if (listener != null) {
                listener.onSeekComplete();
            }
        }

        public void onPlayerReleased() {
            VideoViewListener listener = mVideoViewListenerRef.get();
            if (listener != null) {
                listener.onPlayerReleased();
            }
        };

    }

    // ------------------------------------------------------------

    public enum PlayerErrorCode {
        UNKNOWN_ERROR, AUTHENTICATION_ERROR
    };

    /**
     * Progress values are milliseconds from getCurrentPosition and getDuration; onComplete may
     * come from the player or from the forced completion after a stall near the end.
     */
    public interface VideoViewListener {
        public void onVideoInitialized();
        public void onProgressUpdate(int position, int max);
        public void onBufferingStarted();
        public void onBufferingComplete();
        public void onPaused();
        public void onPlaybackStarted();
        public void onComplete();
        public void onError(VideoPlayerError error);
        public void onSeekComplete();
        public void onPlayerReleased();
    }

}
