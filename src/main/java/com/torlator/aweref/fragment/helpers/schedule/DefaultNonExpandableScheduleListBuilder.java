package com.torlator.aweref.fragment.helpers.schedule;

import android.widget.ArrayAdapter;

import com.torlator.awe.data.entity.ScheduleItem;
import com.torlator.aweref.R;
import com.torlator.aweref.adapters.AweScheduleAdapter;

/**
 * Default strategy for scheduling lists that simply defer to the normal 
 * AweScheduleAdapter. This is the default strategy.
 * 
 * @see AweScheduleAdapter
 */
public class DefaultNonExpandableScheduleListBuilder extends NonExpandableScheduleListBuilder {

    /**
     * Fixes the view ID, so the layout passed to setView() must hold a ListView with that ID.
     */
    public DefaultNonExpandableScheduleListBuilder(boolean isGatingEnabled) {
        super();
        setIsGatingEnabled(isGatingEnabled);
        setViewID(R.id.awe_schedule_list);
    }

    @Override
    protected ArrayAdapter<ScheduleItem> createAdapter() {
        // With no lineup set, getLineup() supplies one whose item list is null.
        return new AweScheduleAdapter(getContext(), getLineup().getItems(), getImageManager(), getCallbacks(), getIsGatingEnabled());
    }

}
