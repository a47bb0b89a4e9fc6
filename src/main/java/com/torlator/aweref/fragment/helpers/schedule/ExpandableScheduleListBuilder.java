package com.torlator.aweref.fragment.helpers.schedule;

import android.widget.ExpandableListView;

import com.torlator.aweref.adapters.AweExpandableScheduleAdapter;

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
public abstract class ExpandableScheduleListBuilder extends ScheduleListBuilder
{

    /**
     * Default constructor
     */
    public ExpandableScheduleListBuilder()
    {
    }

    /**
     * Constructor
     * 
     * @param resourceID
     * @param isGatingEnabled True if gating is enabled for the adapter
     */
    public ExpandableScheduleListBuilder(int resourceID, boolean isGatingEnabled)
    {
        this.setViewID(resourceID);
        this.mIsGatingEnabled = isGatingEnabled;
    }

    /**
     * Called from build() before clear(), so subclasses may read the context, lineup, image
     * manager and callbacks here. After build() they are null.
     */
    protected abstract AweExpandableScheduleAdapter createAdapter();

    /**
     * setView() must come first, and the view found by getViewID() must be an ExpandableListView
     * or the cast fails.
     */
    @Override
    public ScheduleList build()
    {
        // Find the associated list view and build adapter
        ExpandableListView listview = (ExpandableListView) getView().findViewById(getViewID());
        AweExpandableScheduleAdapter adapter = createAdapter();

        // Update the view with the new adapter and state
        listview.setAdapter(adapter);
        listview.setEmptyView(getEmptyView());
        listview.setVisibility(getVisibility());

        // Cleanup and return
        // Release the objects fed into the builder, they will be redundant
        // References once the builder is spent and the adapter is created.
        clear();
        // The view ID, visibility and gating flag survive clear(). Everything else must be set
        // again before another build().
        return new ScheduleList(new ExpandableAdapter(adapter), listview);
    }
}
