package com.torlator.ui;

import android.content.Context;
import android.widget.Scroller;

/**
 * Drives a fling of a scrolling view: once started with a velocity, it moves the target's scroll
 * position one step per animation frame until the fling runs out, the target stops wanting it,
 * or endFling is called.
 */
public class FlingRunnable implements Runnable {

    /**
     * The scrolling view. View already provides the scroll and posting methods.
     */
    public interface FlingTarget {
        Context getContext();

        int getScrollX();

        int getScrollY();

        void scrollTo(int x, int y);

        boolean post(Runnable action);

        boolean removeCallbacks(Runnable action);

        /**
         * Called once when the fling stops, however it stopped.
         */
        void onFlingEnd(FlingRunnable fr);

        /**
         * Asked before every step; false stops the fling.
         */
        boolean shouldFling(FlingRunnable fr);

        /**
         * Where the fling will end and how long it will take.
         */
        void reportStartingFlingValues(FlingRunnable fr, int x, int y, int durationMs);
    }

    private final FlingTarget mTarget;
    private final Scroller mScroller;
    private boolean mEnded;

    public FlingRunnable(FlingTarget target) {
        mTarget = target;
        mScroller = new Scroller(target.getContext());
    }

    /**
     * Starts the fling. Velocities are in pixels per second in touch direction, so a finger moving
     * right (positive x velocity) scrolls the content towards lower scroll positions.
     */
    public void start(int velocityX, int velocityY) {
        mScroller.fling(mTarget.getScrollX(), mTarget.getScrollY(), -velocityX, -velocityY,
                Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE);
        mTarget.reportStartingFlingValues(this, mScroller.getFinalX(), mScroller.getFinalY(),
                mScroller.getDuration());
        mTarget.post(this);
    }

    @Override
    public void run() {
        if (mEnded) {
            return;
        }
        if (!mTarget.shouldFling(this)) {
            endFling();
            return;
        }
        if (mScroller.computeScrollOffset()) {
            mTarget.scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            mTarget.post(this);
        } else {
            endFling();
        }
    }

    public void endFling() {
        if (mEnded) {
            return;
        }
        mEnded = true;
        mScroller.forceFinished(true);
        mTarget.removeCallbacks(this);
        mTarget.onFlingEnd(this);
    }
}
