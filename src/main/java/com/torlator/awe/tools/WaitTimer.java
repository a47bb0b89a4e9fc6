package com.torlator.awe.tools;

import android.os.Handler;
import android.os.Looper;

/**
 * An ObservableState that turns true once its duration has passed after start(). The expiry runs
 * on the main thread. stop() cancels a pending expiry and leaves the value as it is.
 */
public class WaitTimer extends ObservableState {

    private final long mDuration;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mRunning;

    private final Runnable mExpiry = new Runnable() {
        @Override
        public void run() {
            mRunning = false;
            onTimerExpired(WaitTimer.this);
        }
    };

    /**
     * @param duration time to wait, in milliseconds
     */
    public WaitTimer(long duration) {
        mDuration = duration;
    }

    /**
     * Starts counting. Does nothing while already counting or after the timer has expired.
     */
    public void start() {
        if (!mRunning && !value()) {
            mRunning = true;
            mHandler.postDelayed(mExpiry, mDuration);
        }
    }

    /**
     * Cancels a pending expiry.
     */
    public void stop() {
        mRunning = false;
        mHandler.removeCallbacks(mExpiry);
    }

    /**
     * Called on the main thread when the duration has passed. Sets the value to true; overrides
     * call through to keep that.
     */
    public void onTimerExpired(WaitTimer waitTimer) {
        set(true);
    }
}
