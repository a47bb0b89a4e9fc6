/*
 * Wraps an AweExpandableScheduleAdapter so schedule lists see one row per group, each group being
 * a single schedule item.
 */
package com.torlator.aweref.fragment.helpers.schedule;

import com.torlator.awe.data.entity.ScheduleItem;
import com.torlator.aweref.adapters.AweExpandableScheduleAdapter;

public class ExpandableAdapter implements Adapter
{
    private AweExpandableScheduleAdapter adapter;

    public ExpandableAdapter(AweExpandableScheduleAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public void setLineup(DailyLineup lineup)
    {
        this.adapter.setLineup(lineup);
    }

    @Override
    public int getCount()
    {
        return adapter.getGroupCount();
    }

    /**
     * The cast throws ClassCastException if a group object is not a ScheduleItem.
     */
    @Override
    public ScheduleItem getItem(int i)
    {
        // There is no child/grandchild, one level represents all the data
        return (ScheduleItem) adapter.getGroup(i);
    }
}
