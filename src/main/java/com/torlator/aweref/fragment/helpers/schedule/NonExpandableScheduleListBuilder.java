package com.torlator.aweref.fragment.helpers.schedule;

import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.torlator.awe.data.entity.ScheduleItem;

/**
 * The schedule list builder takes the necessary information for building an
 * initialized ScheduleList. It collects the
 * various bits of information that must be injected in order to properly
 * create the adapter for the list, make sure
 * it's initial state and display are configured, and then create the list
 * wrapper object.
 * <p>
 * <b>Because this involves setting up an adapter</b> it must be used on the UI
 * thread.
 * 
 * @see ScheduleList
 */
public abstract class NonExpandableScheduleListBuilder extends ScheduleListBuilder {

    /**
     * Default constructor
     */
    public NonExpandableScheduleListBuilder() {
    }

    /**
     * Constructor
     * 
     * @param resourceID
     * @param isGatingEnabled True if gating is enabled for the adapter
     */
    public NonExpandableScheduleListBuilder(int resourceID, boolean isGatingEnabled) {
        this.setViewID(resourceID);
        this.mIsGatingEnabled = isGatingEnabled;
    }

    protected abstract ArrayAdapter<ScheduleItem> createAdapter();

    @Override
    public ScheduleList build() {
        // Find associated list view and build adapter
        ListView listview = (ListView) getView().findViewById(getViewID());
        ArrayAdapter<ScheduleItem> adapter = createAdapter();

        // Update the view with the new adapter and state
        listview.setAdapter(adapter);
        listview.setEmptyView(getEmptyView());
        listview.setVisibility(getVisibility());

        // Cleanup and return
        // Release the objects fed into the builder, they will be redundant
        // References once the builder is spent and the adapter is created.
        clear();
        return new ScheduleList(new NonExpandableAdapter(adapter), listview);
    }

}
