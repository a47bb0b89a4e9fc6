package com.torlator.awe.video.player.androidnative;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.torlator.awe.video.events.EventBus;
import com.torlator.awe.video.events.video.VideoBufferingFinishedEvent;
import com.torlator.awe.video.events.video.VideoBufferingStartedEvent;
import com.torlator.awe.video.events.video.VideoComponentPreparedEvent;
import com.torlator.awe.video.events.video.VideoErrorEvent;
import com.torlator.awe.video.events.video.VideoFinishedEvent;
import com.torlator.awe.video.events.video.VideoPausedEvent;
import com.torlator.awe.video.events.video.VideoProgressEvent;
import com.torlator.awe.video.events.video.VideoResumedEvent;
import com.torlator.awe.video.events.video.VideoSeekCompleteEvent;
import com.torlator.awe.video.events.video.VideoStartedEvent;
import com.torlator.log.Logger;
import com.google.common.base.Preconditions;

/**
 * A controller for a VideoView object. Playback events from the view are published on the
 * event bus.
 */
public class VideoViewController {

    private static final Logger LOGGER = new Logger(VideoViewController.class);

    private static final String ERROR_FORMAT_NOT_INITIALIZED = "Call [%s] when VideoView has not " +
            "been created. Call isInitialized() to check before operations";

    private boolean mIsInitialized;
    private boolean mIsPaused;

    private NativeVideoView mVideoView;

    /**
     * The listener provided by this class to observe events propagated out of the video view.
     */
    private NativeVideoView.VideoViewListener mVideoViewListener = new NativeVideoView.VideoViewListener() {

        @Override
        public void onVideoInitialized() {
            LOGGER.v("[onVideoInitialized]");
            // This callback is the only place initialization is set. Until it fires, every
            // operation except load() throws VideoControllerUninitializedException.
            mIsInitialized = true;
            mEventBus.publish(new VideoComponentPreparedEvent());
        }

        // Progress is filtered against mPositionSeekTo, which createView() and play() reset to 0
        // so every report passes. After seekTo(30000, ...), a stale report of 12000 from before
        // the seek is dropped until the player reports 30000 or more.
        @Override
        public void onProgressUpdate(int progress, int max) {
            // Only post a progress update if the progress we've achieved has reached
            // whatever we've asked the player to seek to.
            if (progress >= mPositionSeekTo) {
                mEventBus.publish(new VideoProgressEvent(progress, max));
            }
        }

        @Override
        public void onComplete() {
            LOGGER.v("[onComplete]");
            mEventBus.publish(new VideoFinishedEvent());
        }

        @Override
        public void onError(VideoPlayerError error) {
            LOGGER.v("[onError]");
            // A null error throws NullPointerException here instead of being published.
            int errorCode = Preconditions.checkNotNull(error).getImplementationCode();
            switch (errorCode) {
                // An IO error is not published as a VideoErrorEvent. It goes only to the
                // corruption handler, which treats the view as unusable. Every other code is
                // published for subscribers.
                case MediaPlayer.MEDIA_ERROR_IO:
                    LOGGER.w("IO error occurred. Notify corruption handler!");
                    mControllerCorruptedHandler.onControllerCorrupted();
                    break;
                default:
                    mEventBus.publish(new VideoErrorEvent(error));
                    break;
            }
        }

        @Override
        public void onSeekComplete() {
            LOGGER.v("[onSeekComplete]");
            mEventBus.publish(new VideoSeekCompleteEvent());
        }

        @Override
        public void onPaused() {
            LOGGER.v("[onPaused]");
            // Remembered so the next onPlaybackStarted() publishes VideoResumedEvent rather than
            // VideoStartedEvent.
            mIsPaused = true;
            mEventBus.publish(new VideoPausedEvent());
        }

        @Override
        public void onBufferingStarted() {
            LOGGER.v("[onBufferingStarted]");
            mEventBus.publish(new VideoBufferingStartedEvent());
        }

        @Override
        public void onBufferingComplete() {
            LOGGER.v("[onBufferingComplete]");
            mEventBus.publish(new VideoBufferingFinishedEvent());
        }

        @Override
        public void onPlaybackStarted() {
            LOGGER.v("[onPlaybackStarted]");
            // A start after onPaused() is reported as a resume. The flag is then cleared so the
            // next start without a pause is reported as a fresh start.
            if (mIsPaused) {
                // We are resuming from pause.
                mEventBus.publish(new VideoResumedEvent());
                mIsPaused = false;
            } else {
                mEventBus.publish(new VideoStartedEvent());
            }
        }

        @Override
        public void onPlayerReleased() {
            LOGGER.v("[onPlayerReleased]");
            // A release counts as corruption only while the controller is initialized. Releases
            // after destroyView() has cleared the flag are ignored.
            if (VideoViewController.this.isInitialized()) {
                mControllerCorruptedHandler.onControllerCorrupted();
            }
        }

    };
    private EventBus mEventBus;
    private ControllerCorruptedHandler mControllerCorruptedHandler;
    private long mPositionSeekTo;

    /**
     * Creates an instance and stores the given parameters necessary to construct and hook into
     * events generated by a video view.
     * 
     * @param eventBus - used to send all video playback events. Cannot be null.
     * @param handler - an object that is notified when this controller is rendered inoperable.
     * Cannot be null.
     */
    public VideoViewController(EventBus eventBus, ControllerCorruptedHandler handler) {
        // Null arguments fail here with NullPointerException carrying these messages.
        mEventBus = Preconditions.checkNotNull(eventBus, "Caller must provide a event bus!");
        mControllerCorruptedHandler = Preconditions.checkNotNull(handler,
                "Caller must provide a corruption handler!");
    }

    /**
     * Destroys the view this controller is controlling and drops the corruption handler.
     */
    public synchronized void destroy() {
        destroyView();
        mControllerCorruptedHandler = null;
    }

    /**
     * Adds the view this controller attaches to into the given container. To destroy views call
     * the {@link #destroyView()} method.
     * <p>
     * No video is loaded into the controller at this point. To load video call the
     * {@link #load(String)} method.
     *
     * @param context - required by the video view. Cannot be null.
     * @param container - where to add the video view. This cannot be null.
     */
    public synchronized void createView(Context context, ViewGroup container) {
        LOGGER.dFormat("[createView] CONTEXT: %s, CONTAINER: %s", context, container);
        // Any existing view, initialized or not, is torn down with its playback before a new
        // view replaces it.
        if (mVideoView != null) {
            LOGGER.i("VideoView has been created. " +
                    "Consider calling destroyView() before re-create views!");
            destroyView();
        }
        mVideoView = new NativeVideoView(Preconditions.checkNotNull(context));
        mVideoView.setVideoViewListener(mVideoViewListener);
        Preconditions.checkNotNull(container).addView(mVideoView);
        // A fresh view starts with no seek target, so none of its progress reports are filtered.
        mPositionSeekTo = 0L;
    }

    /**
     * Removes the view created via {@link #createView(android.content.Context, android.view.ViewGroup)} from
     * its parent container and quits playback.
     */
    public synchronized void destroyView() {
        LOGGER.d("[destroyView]");
        // Cleared before quitPlayback() so that an onPlayerReleased callback raised during
        // teardown finds the controller uninitialized and does not report corruption to the
        // handler.
        mIsInitialized = false;
        if (mVideoView != null) {
            ViewGroup parent = (ViewGroup) mVideoView.getParent();
            // Throws NullPointerException if the view was removed from its container elsewhere.
            // The initialized flag is already cleared by then.
            Preconditions.checkNotNull(parent, "Container is null?");
            parent.removeView(mVideoView);
            mVideoView.quitPlayback();
            mVideoView = null;
        }
    }

    /**
     * Loads the given video url and prepares the player. Video is not played until
     * {@link #play()} is explicitly called.
     *
     * @param videoUrl - the URI for the video. A null or empty value is only logged.
     * @throws com.torlator.awe.video.player.androidnative.VideoControllerUninitializedException -
     * when attempting to load video while there is no view
     */
    public synchronized void load(String videoUrl) throws VideoControllerUninitializedException {
        LOGGER.dFormat("[load] URL: %s", videoUrl);
        // Only the view is required here, not isInitialized(), since the initialized flag comes
        // from the view's callback rather than from createView().
        if (mVideoView == null) {
            throw new VideoControllerUninitializedException(String.format(ERROR_FORMAT_NOT_INITIALIZED, "LOAD"));
        }

        // TextUtils.isEmpty is true for both null and "". Such a URL is logged and nothing is
        // loaded, with no exception.
        if (TextUtils.isEmpty(videoUrl)) {
            LOGGER.w("Video URL must not be null");
        } else {
            mVideoView.initVideo(videoUrl);
        }
    }

    /**
     * Checks whether this controller has been initialized with a view to control. If this returns
     * false no operations will function.
     *
     * @return true when the video view exists and has reported that it is initialized.
     */
    public synchronized boolean isInitialized() {
        // A view exists before it reports initialization, so both must hold. This is true only
        // between onVideoInitialized() and the next destroyView().
        return mIsInitialized && mVideoView != null;
    }

    /**
     * Checks if video is currently playing. This does not confirm that the video is visible.
     *
     * @return true when the video view reports that it is playing.
     * @throws com.torlator.awe.video.player.androidnative.VideoControllerUninitializedException if this controller
     * is not ready for use.
     */
    public synchronized boolean isPlaying() throws VideoControllerUninitializedException {
        if (!isInitialized()) {
            throw new VideoControllerUninitializedException(String.format(ERROR_FORMAT_NOT_INITIALIZED, "ISPLAYING"));
        }
        return mVideoView.isPlaying();
    }

    /**
     * Advises the video view to pause playback. You should expect the view to immediately
     * pause and the listener to publish a pause event.
     * 
     * @throws com.torlator.awe.video.player.androidnative.VideoControllerUninitializedException if this controller
     * is not ready for use.
     */
    public synchronized void pause() throws VideoControllerUninitializedException {
        if (!isInitialized()) {
            throw new VideoControllerUninitializedException(String.format(ERROR_FORMAT_NOT_INITIALIZED, "PAUSE"));
        }
        mVideoView.pausePlayback();
    }

    /**
     * Advises the video view to resume playback from pause. The listener will publish a
     * resume event.
     * 
     * @throws com.torlator.awe.video.player.androidnative.VideoControllerUninitializedException if this controller
     * is not ready for use.
     */
    public synchronized void resume() throws VideoControllerUninitializedException {
        if (!isInitialized()) {
            throw new VideoControllerUninitializedException(String.format(ERROR_FORMAT_NOT_INITIALIZED, "RESUME"));
        }
        mVideoView.resumePlaybackFromPause();
    }

    /**
     * Seeks the video to the given position. Progress updates before that position are not
     * published.
     *
     * @param position - the position to seek to in milliseconds. Enter 0 to start the
     * video over.
     * @param resume - whether playback resumes when the seek is finished.
     * @throws com.torlator.awe.video.player.androidnative.VideoControllerUninitializedException if this controller
     * is not ready for use.
     */
    public synchronized void seekTo(long position, boolean resume) throws VideoControllerUninitializedException {
        LOGGER.dFormat("[seekTo] POSITION: %d, RESUMED: %b", position, resume);
        if (!isInitialized()) {
            throw new VideoControllerUninitializedException(String.format(ERROR_FORMAT_NOT_INITIALIZED, "SEEKTO"));
        }
        // Stored before the seek starts so progress reports that arrive while seeking are already
        // compared against the new position.
        mPositionSeekTo = position;
        mVideoView.seekPlaybackTo(position, resume);
    }

    /**
     * Starts playback of the video currently loaded in the controller.
     *
     * @throws com.torlator.awe.video.player.androidnative.VideoControllerUninitializedException if this controller
     * is not ready for use.
     */
    public synchronized void play() throws VideoControllerUninitializedException {
        if (!isInitialized()) {
            throw new VideoControllerUninitializedException(String.format(ERROR_FORMAT_NOT_INITIALIZED, "PLAY"));
        }
        // Starting playback clears any seek target so progress from position 0 is published again.
        mPositionSeekTo = 0L;
        mVideoView.startPlayback();
    }

    /**
     * Mutes the audio of the player.
     *
     * @throws com.torlator.awe.video.player.androidnative.VideoControllerUninitializedException if this controller
     * is not ready for use.
     */
    public synchronized void mute() throws VideoControllerUninitializedException {
        if (!isInitialized()) {
            throw new VideoControllerUninitializedException(String.format(ERROR_FORMAT_NOT_INITIALIZED, "MUTE"));
        }
        mVideoView.mutePlayer();
    }

    /**
     * Unmutes the audio of the player.
     *
     * @throws com.torlator.awe.video.player.androidnative.VideoControllerUninitializedException if this controller
     * is not ready for use.
     */
    public synchronized void unmute() throws VideoControllerUninitializedException {
        if (!isInitialized()) {
            throw new VideoControllerUninitializedException(String.format(ERROR_FORMAT_NOT_INITIALIZED, "UNMUTE"));
        }
        mVideoView.unmutePlayer();
    }

    /**
     * Interface that handles corruption in the video controller, such as an IO error or the
     * player being released while the controller is initialized.
     */
    public interface ControllerCorruptedHandler {

        /**
         * Handle corruption of the video view. It will not function when this method has
         * been called.
         */
        void onControllerCorrupted();

    }

}
