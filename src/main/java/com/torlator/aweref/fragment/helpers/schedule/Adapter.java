/*
 * Common row access for schedule lists, shared by expandable and flat adapters.
 */
package com.torlator.aweref.fragment.helpers.schedule;

import com.torlator.awe.data.entity.ScheduleItem;

public interface Adapter
{
    public int getCount();
    public ScheduleItem getItem(int i);
    public void setLineup(DailyLineup lineup);
}
