package com.torlator.aweref.fragment.helpers.schedule;

import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.torlator.awe.data.entity.ScheduleItem;
import com.torlator.aweref.adapters.AweExpandableScheduleAdapter;
import com.torlator.tools.Log;

/**
 * The schedule list allows a uniform interface for referencing a given
 * schedule list. This way when changing from expandable
 * to non-expandable lists we don't have to change the code that manages the
 * lists.
 * <p>
 * An underlying adapter is wrapped and used for all index operations on the
 * list. In addition to this level of indirection
 * between the schedule list and the associated adapter whenever we change the
 * list's data we communicate the adjusted data
 * as a daily lineup.
 * 
 * @see DailyLineup
 */
public class ScheduleList {

    /**
     * Has no adapter or list view. Every method that would touch them is overridden, but
     * getListView() still returns null.
     */
    public static final ScheduleList BLANK_LIST = new ScheduleList() {

        @Override
        public void setLineup(DailyLineup lineup) {
            // Do nothing
        }

        @Override
        public int getCount() {
            return 0;
        }

        @Override
        public ScheduleItem getItem(int i) {
            return null;
        }

        @Override
        public void setSelection(int i) {
            // Do nothing
        }
    };

    /**
     * Rewraps a ListView's current adapter. It returns null, after a debug log, when the adapter
     * is null or of neither type below, so callers must check.
     */
    public static ScheduleList adapt(ListView view) {
        ScheduleList schedule = null;
        ListAdapter adapter = view.getAdapter();
        if (adapter == null) {
            Log.d(ScheduleList.class.getSimpleName(),
                    String.format("[WARNING] adapt(): ListView.getAdapter() returned null"));
        }
        else if (adapter instanceof ArrayAdapter) {
            // Unchecked cast. The ArrayAdapter is assumed to hold ScheduleItems; otherwise a
            // ClassCastException occurs when an item is read.
            schedule = new ScheduleList(
                    new NonExpandableAdapter((ArrayAdapter<ScheduleItem>) adapter),
                    view);
        }
        else if (adapter instanceof AweExpandableScheduleAdapter) {
            schedule = new ScheduleList(
                    new ExpandableAdapter((AweExpandableScheduleAdapter) adapter),
                    view);
        }
        else {
            Log.d(ScheduleList.class.getSimpleName(),
                    String.format(
                            "[WARNING] adapt(); ListView.getAdapter() returned unrecognized type of adapter (%s)",
                            adapter.getClass().getSimpleName()));
        }
        return schedule;
    }

    private Adapter adapter;
    private ListView listView;

    // Private access
    private ScheduleList() {
        // Do nothing constructor, only used for creating the blank list
    }

    /**
     * Neither argument is checked. A null adapter or list view fails on the first call that uses
     * it.
     */
    public ScheduleList(Adapter adapter, ListView listView) {
        this.adapter = adapter;
        this.listView = listView;
    }

    public int getCount() {
        return adapter.getCount();
    }

    public ScheduleItem getItem(int i) {
        return adapter.getItem(i);
    }

    public ListView getListView() {
        return listView;
    }

    public void setSelection(int i) {
        listView.setSelection(i);
    }

    /**
     * Wrapped daily lineup being pushed to adapter
     * 
     * @param lineup
     */
    public void setLineup(DailyLineup lineup) {
        adapter.setLineup(lineup);
    }

}
