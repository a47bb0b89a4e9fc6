/*
 * Supplies the schedule's day count and the pager scroller for a given Context.
 */
package com.torlator.aweref.ui.ioc;

import android.content.Context;
import android.widget.Scroller;

public interface ScheduleConfiguration {
    int getNumScheduleDays();

    Scroller getScheduleViewPagerScroller(Context context);
}
