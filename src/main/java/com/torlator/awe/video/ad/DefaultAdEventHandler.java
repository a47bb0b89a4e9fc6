/*
 * Drives ad playback from video player events. A start request at position 0 plays a preroll if
 * the VideoAdManager reports one is due. Progress events ask the manager for a due cue point and
 * play a midroll. Completion plays a postroll. Starting an ad pauses, mutes and hides the video
 * through the mediator. When a non-postroll ad set completes, the video is shown, unmuted and
 * resumed, except after a preroll, where it first scrubs to the requested start and waits for
 * progress past it. Mediator and ad component calls are posted to the main looper, while the flags
 * change on the calling thread.
 */
package com.torlator.awe.video.ad;

import android.os.Handler;
import android.os.Looper;

import com.torlator.awe.video.component.VideoAdComponent;
import com.torlator.awe.video.events.Event;
import com.torlator.awe.video.events.EventBus;
import com.torlator.awe.video.events.ads.set.AdSetCompletedEvent;
import com.torlator.awe.video.events.ads.set.AdSetType;
import com.torlator.awe.video.events.handler.AdEventHandler;
import com.torlator.awe.video.events.video.AllPlaybackComplete;
import com.torlator.awe.video.events.video.VideoProgressEvent;
import com.torlator.awe.video.events.video.VideoSegmentCompleteEvent;
import com.torlator.awe.video.events.video.VideoSegmentStartEvent;
import com.torlator.awe.video.events.video.VideoStartRequestedEvent;
import com.torlator.awe.video.player.VideoPlaybackStateListener;
import com.torlator.awe.video.player.VideoPlayerMediator;
import com.torlator.tools.Log;

/**
 * Handles real time ad playback events.
 */
public class DefaultAdEventHandler implements AdEventHandler {

    private static final String TAG = DefaultAdEventHandler.class.getCanonicalName();

    /**
     * After a preroll, the seek to the requested start position counts as complete once progress
     * passes that position by more than this many ms.
     */
    private static final int SCRUB_SLOP_MS = 500;

    private final VideoAdManager mVideoAdManager;
    private final VideoAdComponent mVideoAdComponent;
    private final VideoPlayerMediator mVideoPlayerMediator;
    private final EventBus mEventBus;

    /**
     * Bound to the main looper, so every posted mediator or ad call runs on the UI thread.
     */
    private Handler mMainThread;
    /**
     * True from the end of a preroll until progress passes the requested start position.
     */
    private boolean mPrerollSeek;
    /**
     * Set by playAd and cleared only when an ad set completes.
     */
    private boolean mAdPlaying;
    /**
     * Set on the prepared event and never reset in this class.
     */
    private boolean mVideoPrepared;
    /**
     * Also gates midrolls: cue points are acted on only when progress is beyond this position.
     */
    private long mStartRequestedPosition;

    /**
     * Constructor.
     */
    public DefaultAdEventHandler(VideoAdManager videoAdManager,
                                 VideoAdComponent videoAdComponent,
                                 VideoPlayerMediator vpm,
                                 EventBus eventBus) {

        mVideoAdManager = videoAdManager;
        mVideoAdComponent = videoAdComponent;
        mVideoPlayerMediator = vpm;
        mEventBus = eventBus;
        mMainThread = new Handler(Looper.getMainLooper());
    }

    @Override
    public boolean handleEvent(Event ev) {
        // Stays true except when this handler starts a preroll or a midroll.
        boolean eventConsumed = true;
        switch (ev.getEventType()) {
            case 1399675233: // video prepared
                mVideoPrepared = true;
                break;
            case 1399675199: // video start requested
                mStartRequestedPosition = ((VideoStartRequestedEvent) ev).getStartPosition();
                // needToPlayPreRoll marks the preroll as played when it returns true, so a later
                // start at 0 plays no preroll.
                if (mStartRequestedPosition == 0 && mVideoAdManager.needToPlayPreRoll()) {
                    eventConsumed = false;
                    playAd(AdSetType.PREROLL);
                } else {
                    mEventBus.publish(new VideoSegmentStartEvent());
                }
                break;
            case 1399674689: // video progress
                mVideoAdManager.onVideoPlaybackStateChanged(VideoPlaybackStateListener.VideoPlaybackState.PLAYING);
                long currentPosition = ((VideoProgressEvent) ev).getPosition();
                // For example, with a start at 60000 ms the seek counts as complete at the first
                // progress above 60500 ms.
                if (mPrerollSeek && currentPosition > mStartRequestedPosition + SCRUB_SLOP_MS) {
                    seekComplete();
                }
                // getDueCuePoint stamps the returned cue point as played even if the position
                // check below then skips it.
                CuePoint cp = mVideoAdManager.getDueCuePoint(currentPosition);
                if (cp != null && currentPosition > mStartRequestedPosition) {
                    // The video segment is closed before the midroll request is posted.
                    mEventBus.publish(new VideoSegmentCompleteEvent());
                    playAd(AdSetType.MIDROLL, cp.timeMs);
                    eventConsumed = false;
                }
                break;
            case 1399675118: // video playing
                // While an ad is playing, a play event resumes the ad rather than the video.
                if (mAdPlaying) {
                    runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            mVideoAdComponent.resumeCurrentAd();
                        }
                    });
                } else if (mVideoPrepared) {
                    unpauseVideoComponent();
                }
                break;
            case 1399675158: // video pause
                // The video is paused on every pause event, whether or not an ad is playing.
                pausePlayback();
                if (mAdPlaying) {
                    runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            mVideoAdComponent.pauseCurrentAd();
                        }
                    });
                }
                break;
            case 1399675227: // video paused
                mVideoAdManager.onVideoPlaybackStateChanged(VideoPlaybackStateListener.VideoPlaybackState.PAUSED);
                break;
            case 1399675184: // video buffering
                if (mAdPlaying) {
                    // Keeps the video paused if the player buffers while an ad is on screen.
                    pausePlayback();
                }
                break;
            case 1399675229: // video complete
                mVideoAdManager.onVideoPlaybackStateChanged(VideoPlaybackStateListener.VideoPlaybackState.COMPLETE);
                mEventBus.publish(new VideoSegmentCompleteEvent());

                playAd(AdSetType.POSTROLL);
                break;
            case 1399675230: // video stopped
                mVideoAdManager.onVideoPlaybackStateChanged(VideoPlaybackStateListener.VideoPlaybackState.STOPPED);
                break;
            case 1417656335: // ad set completed
                mAdPlaying = false;
                AdSetType adSetPlayed = ((AdSetCompletedEvent) ev).getAdSetType();
                // After a postroll there is nothing to resume, so only the all-complete event is
                // published.
                if (adSetPlayed != AdSetType.POSTROLL) {
                    Log.v(TAG, "Ad finished.  Resume video playback");
                    resumePlayback(adSetPlayed);
                    mEventBus.publish(new VideoSegmentStartEvent());
                } else {
                    mEventBus.publish(new AllPlaybackComplete());
                }
                break;
        }
        return eventConsumed;
    }

    private void playAd(final AdSetType adSetType) {
        // -1 tells the two-argument form to use the request without a time code.
        playAd(adSetType, -1);
    }

    private void playAd(final AdSetType adSetType, final int timeCode) {
        // Flag and pause are set before the request is posted, so events handled in between
        // already see an ad playing.
        mAdPlaying = true;
        pausePlayback();
        Log.d(TAG, "playAd: " + adSetType + " " + timeCode);
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (timeCode != -1) {
                    mVideoAdComponent.requestAd(adSetType, timeCode);
                } else {
                    mVideoAdComponent.requestAd(adSetType);
                }
            }
        });
    }

    private void pausePlayback() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The video is paused, muted and hidden so the ad plays over a silent, invisible
                // player.
                mVideoPlayerMediator.pause();
                mVideoPlayerMediator.muteVideo();
                mVideoPlayerMediator.hide();
            }
        });
    }

    private void resumePlayback(AdSetType adSetType) {
        if (adSetType == AdSetType.PREROLL) {
            // Seek to the requested start position; the video is unpaused once progress passes it
            mPrerollSeek = true;
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    mVideoPlayerMediator.scrub(mStartRequestedPosition, true);
                }
            });
        } else {
            unpauseVideoComponent();
        }

    }

    private void seekComplete() {
        // Guard keeps the video from being unpaused more than once per preroll.
        if (mPrerollSeek) {
            mPrerollSeek = false;
            unpauseVideoComponent();
        }
    }

    private void unpauseVideoComponent() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Reverses pausePlayback: show, unmute, then resume.
                mVideoPlayerMediator.show();
                mVideoPlayerMediator.unmuteVideo();
                mVideoPlayerMediator.resume();
            }
        });
    }

    private void runOnMainThread(Runnable runnable) {
        // Runnables run later in the order they were posted, so a pause posted before a resume
        // also runs before it.
        mMainThread.post(runnable);
    }
}
