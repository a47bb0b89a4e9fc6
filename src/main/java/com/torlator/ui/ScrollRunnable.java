package com.torlator.ui;

import android.content.Context;
import android.widget.Scroller;

/**
 * Drives an animated scroll of a view by a set distance: once started, it moves the target's
 * scroll position one step per animation frame until the distance is covered, the target stops
 * wanting it, or endScroll is called.
 */
public class ScrollRunnable implements Runnable {

    /**
     * The scrolling view. View already provides the scroll and posting methods.
     */
    public interface ScrollTarget {
        Context getContext();

        int getScrollX();

        int getScrollY();

        void scrollTo(int x, int y);

        boolean post(Runnable action);

        boolean removeCallbacks(Runnable action);

        /**
         * Called once when the scroll stops, however it stopped.
         */
        void onScrollEnd(ScrollRunnable sr);

        /**
         * Asked before every step; false stops the scroll.
         */
        boolean shouldScroll(ScrollRunnable sr);

        /**
         * Where the scroll will end and how long it will take.
         */
        void reportInitialScrollValues(ScrollRunnable sr, int x, int y, int durationMs);
    }

    private final ScrollTarget mTarget;
    private final Scroller mScroller;
    private boolean mEnded;

    public ScrollRunnable(ScrollTarget target) {
        mTarget = target;
        mScroller = new Scroller(target.getContext());
    }

    /**
     * Scrolls by dx, dy pixels over durationMs milliseconds.
     */
    public void start(int dx, int dy, int durationMs) {
        mScroller.startScroll(mTarget.getScrollX(), mTarget.getScrollY(), dx, dy, durationMs);
        mTarget.reportInitialScrollValues(this, mScroller.getFinalX(), mScroller.getFinalY(), durationMs);
        mTarget.post(this);
    }

    @Override
    public void run() {
        if (mEnded) {
            return;
        }
        if (!mTarget.shouldScroll(this)) {
            endScroll();
            return;
        }
        if (mScroller.computeScrollOffset()) {
            mTarget.scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            mTarget.post(this);
        } else {
            endScroll();
        }
    }

    public void endScroll() {
        if (mEnded) {
            return;
        }
        mEnded = true;
        mScroller.forceFinished(true);
        mTarget.removeCallbacks(this);
        mTarget.onScrollEnd(this);
    }
}
