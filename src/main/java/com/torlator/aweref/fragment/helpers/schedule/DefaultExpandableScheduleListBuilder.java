package com.torlator.aweref.fragment.helpers.schedule;

import com.torlator.aweref.R;
import com.torlator.aweref.adapters.AweExpandableScheduleAdapter;

/**
 * Default strategy for scheduling lists that simply defer to the normal 
 * AweExpandableScheduleAdapter. This is the default strategy.
 * 
 * @see AweExpandableScheduleAdapter
 */
public class DefaultExpandableScheduleListBuilder extends ExpandableScheduleListBuilder
{

    /**
     * Fixes the view ID, so the layout passed to setView() must hold an ExpandableListView with
     * that ID.
     */
    public DefaultExpandableScheduleListBuilder(boolean isGatingEnabled)
    {
        super();
        setIsGatingEnabled(isGatingEnabled);
        setViewID(R.id.awe_schedule_expandable_list);
    }

    @Override
    protected AweExpandableScheduleAdapter createAdapter()
    {
        // With no lineup set, getLineup() supplies one whose item list is null.
        return new AweExpandableScheduleAdapter(getContext(), getLineup().getItems(), getImageManager(), getCallbacks(), getIsGatingEnabled());
    }

}
