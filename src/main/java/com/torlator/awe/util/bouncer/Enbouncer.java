/*
 * Debounces work through an Android Handler. Each bounce withdraws the runnable posted by the
 * previous call and posts the new one after a fixed delay, so only the last call in a quick series
 * runs. The factories choose between the main looper and the calling thread's looper.
 */
package com.torlator.awe.util.bouncer;

import android.os.Handler;
import android.os.Looper;

import com.torlator.log.Logger;
import com.google.common.base.Preconditions;

public class Enbouncer implements Bouncer {

    private static final Logger LOGGER = new Logger(Enbouncer.class);

    private final Handler mHandler;

    private Runnable mRunnable;

    private final long mDelay;

    public static Enbouncer newEnbouncerOnUiThread(long delay) {
        Handler handler = new Handler(Looper.getMainLooper());
        return new Enbouncer(delay, handler);
    }

    public static Enbouncer newEnbouncerOnCallingThread(long delay) {
        // A Handler built with no argument binds to the calling thread's Looper and throws if that
        // thread has none.
        Handler handler = new Handler();
        return new Enbouncer(delay, handler);
    }

    private Enbouncer(long delay, Handler handler) {
        mDelay = delay;
        mHandler = handler;
    }

    @Override
    public void bounce(Runnable runnable) {
        Preconditions.checkNotNull(runnable);
        synchronized (this) {
            if (mRunnable != null) {
                mHandler.removeCallbacks(mRunnable);
            }
            mRunnable = runnable;
            // postDelayed takes milliseconds: with a delay of 300, calls at 0 ms and 200 ms run
            // only the second runnable, at 500 ms.
            mHandler.postDelayed(mRunnable, mDelay);
        }
    }

    @Override
    public void cancel() {
        if (mRunnable == null) {
            LOGGER.d("Member runnable is null, nothing to cancel!");
        }
        else {
            synchronized (this) {
                // Only the pending post is removed. mRunnable is kept, so a later bounce removes
                // it again, which has no effect.
                mHandler.removeCallbacks(mRunnable);
            }
        }
    }
}
