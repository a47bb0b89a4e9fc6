package com.torlator.aweref.view.pager;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * Scroller that runs every scroll for the same fixed time, whatever duration the caller asks for,
 * so pager page changes take a steady time. Until setFixedDuration is called the caller's duration
 * is used.
 */
public class FixedDurationScroller extends Scroller {

    private static final int NO_FIXED_DURATION = -1;

    private int mFixedDurationMs = NO_FIXED_DURATION;

    public FixedDurationScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public FixedDurationScroller(Context context, Interpolator interpolator, boolean flywheel) {
        super(context, interpolator, flywheel);
    }

    /**
     * @param durationMs time in milliseconds every later scroll takes.
     */
    public void setFixedDuration(int durationMs) {
        mFixedDurationMs = durationMs;
    }

    public int getFixedDuration() {
        return mFixedDurationMs;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        if (mFixedDurationMs == NO_FIXED_DURATION) {
            super.startScroll(startX, startY, dx, dy);
        } else {
            super.startScroll(startX, startY, dx, dy, mFixedDurationMs);
        }
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy,
                mFixedDurationMs == NO_FIXED_DURATION ? duration : mFixedDurationMs);
    }
}
