package com.torlator.awe.video.ad;

import com.torlator.awe.freewheel.AdContextLifeCycle;
import com.torlator.awe.video.player.VideoPlaybackStateListener;
import com.torlator.tools.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/**
 * {@link VideoAdManager} that keeps a list of {@link CuePoint}s and marking them when they are played.
 * Also reflects video state changes (play/pause/stop etc...) to the freewheel ad context.
 */
public class DefaultVideoAdManager implements VideoAdManager {

    private static final String TAG = "AweVideoAdManager";

    /**
     * Static, so it is shared by every manager instance. The ad component sets it when it creates
     * its ad context and clears it when it is destroyed. State changes are dropped while it is
     * null.
     */
    private static AdContextLifeCycle sAdContext;

    public static final int NO_AD = Integer.MIN_VALUE;

    /**
     * Cue points played within the last 5 minutes are not played again.
     */
    private static final long AD_REPLAY_THRESHOLD_MS = 1000 * 60 * 5;

    /**
     * Exclusive lower bound of the next scan. It starts at 0, so a cue point at 0 ms is never
     * returned as due and is left to the preroll path.
     */
    private long mLastAnalyzedTime;

    private boolean mPrerollPlayed;

    private HashSet<Integer> mPlayedAds = new HashSet<>();

    private List<CuePoint> mCuePoints = new ArrayList<>();

    @Override
    public boolean needToPlayPreRoll() {
        boolean retVal = false;
        // Only the first entry is checked. The list is not sorted here, so a 0 ms cue point counts
        // as a preroll only if it comes first.
        if (!mPrerollPlayed && mCuePoints.size() > 0) {
            CuePoint cp = mCuePoints.get(0);
            if (cp.timeMs == 0) {
                retVal = hasNotPlayedRecently(cp);
                if (retVal) {
                    mPrerollPlayed = true;
                }
            }
        }
        return retVal;
    }

    @Override
    public CuePoint getDueCuePoint(long videoProgressPosition) {
        CuePoint result = null;
        // Non-positive positions return null and leave mLastAnalyzedTime unchanged.
        if (videoProgressPosition <= 0) {
            result = null;
        } else {
            // If progress moves backwards, nothing is returned but the bound drops to the new
            // position. Cue points after it can become due again, subject to the replay threshold.
            if (mLastAnalyzedTime < videoProgressPosition) {
                List<CuePoint> passedCuePoints = findBetween(mLastAnalyzedTime, videoProgressPosition);
                if (passedCuePoints != null) {
                    Collections.sort(passedCuePoints);
                    // Only the latest passed cue point is played. For example, a jump from 10000
                    // to 70000 ms past cues at 20000 and 60000 ms returns only 60000.
                    CuePoint cp = passedCuePoints.get(passedCuePoints.size() - 1);
                    if (hasNotPlayedRecently(cp)) {
                        // Clearing every stamp first means only the most recently played cue point
                        // is held back by the five-minute threshold.
                        clearRecentlyPlayedForAllAdCuePoints();
                        cp.playedAtMs = System.currentTimeMillis();
                        result = cp;
                    }
                }
            }
            mLastAnalyzedTime = videoProgressPosition;
        }
        return result;
    }

    @Override
    public void onVideoPlaybackStateChanged(VideoPlaybackStateListener.VideoPlaybackState newState) {
        if (sAdContext != null) {
            switch (newState) {
                case PLAYING:
                    sAdContext.setVideoState(sAdContext.getConstants().VIDEO_STATE_PLAYING());
                    break;
                case PAUSED:
                    sAdContext.setVideoState(sAdContext.getConstants().VIDEO_STATE_PAUSED());
                    break;
                case STOPPED:
                    sAdContext.setVideoState(sAdContext.getConstants().VIDEO_STATE_STOPPED());
                    break;
                case COMPLETE:
                    sAdContext.setVideoState(sAdContext.getConstants().VIDEO_STATE_COMPLETED());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Called by the ad component with each ad context it creates.
     */
    public static void setAdContext(AdContextLifeCycle adContext) {
        sAdContext = adContext;
    }

    /**
     * Called by the ad component when it is destroyed; an ad context set since by another
     * component is kept.
     */
    public static void clearAdContext(AdContextLifeCycle adContext) {
        if (sAdContext == adContext) {
            sAdContext = null;
        }
    }

    private void clearRecentlyPlayedForAllAdCuePoints() {
        for (CuePoint cp : mCuePoints) {
            cp.playedAtMs = CuePoint.NOT_PLAYED;
        }
    }

    private List<CuePoint> findBetween(long lastProgress, long targetProgress) {
        List<CuePoint> marks = null;
        for (CuePoint mark : mCuePoints) {
            // The lower bound is exclusive and the upper is inclusive. Returns null rather than an
            // empty list when nothing matches.
            if (mark.timeMs > lastProgress && mark.timeMs <= targetProgress) {
                if (marks == null) {
                    marks = new ArrayList<>();
                }
                marks.add(mark);
            }
        }
        return marks;
    }

    private boolean hasNotPlayedRecently(CuePoint cp) {
        boolean retVal = true;
        if (cp.playedAtMs != CuePoint.NOT_PLAYED) {
            long now = System.currentTimeMillis();
            // abs also treats a play time ahead of the current clock as recent.
            if (Math.abs(now - cp.playedAtMs) <= AD_REPLAY_THRESHOLD_MS) {
                retVal = false;
            }
        }
        return retVal;
    }

    @Override
    public List<CuePoint> getAdCuePoints() {
        return mCuePoints;
    }

    @Override
    public void onInstanceLoaded(CuePointList object) {
        // Replaces the contents in place. getAdCuePoints hands out this same list object.
        mCuePoints.clear();
        mCuePoints.addAll(object);
    }

    @Override
    public void onFailed() {
        Log.w(TAG, "[onDeliveryFailed] for CuePoints");
    }

}
