/*
 * Default schedule settings: a 28-day schedule span and a pager scroller that animates linearly
 * over a fixed 250 ms.
 */
package com.torlator.aweref.ui.ioc;

import android.content.Context;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

import com.torlator.aweref.view.pager.FixedDurationScroller;

public class DefaultScheduleConfiguration implements ScheduleConfiguration {

    @Override
    public int getNumScheduleDays() {
        return 28;
    }

    @Override
    public Scroller getScheduleViewPagerScroller(Context context) {
        // Every call builds a new scroller, so separate pagers never share scroll state.
        FixedDurationScroller scroller = new FixedDurationScroller(context, new LinearInterpolator(), false);
        scroller.setFixedDuration(250); //ms

        return scroller;
    }
}
