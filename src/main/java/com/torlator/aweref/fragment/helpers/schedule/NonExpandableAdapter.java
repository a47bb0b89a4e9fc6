/*
 * Wraps an ArrayAdapter of schedule items so schedule lists can count, index and replace its rows,
 * where setLineup swaps the whole contents and then signals the attached view to redraw.
 */
package com.torlator.aweref.fragment.helpers.schedule;

import android.widget.ArrayAdapter;

import com.torlator.awe.data.entity.ScheduleItem;

public class NonExpandableAdapter implements Adapter
{
    private ArrayAdapter<ScheduleItem> adapter;

    public NonExpandableAdapter(ArrayAdapter<ScheduleItem> adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public void setLineup(DailyLineup lineup)
    {
        // Replace the current items with the lineup's items
        adapter.clear();
        // Rows take the order of the lineup's item list.
        adapter.addAll(lineup.getItems());
        adapter.notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return adapter.getCount();
    }

    @Override
    public ScheduleItem getItem(int i)
    {
        return adapter.getItem(i);
    }
}
