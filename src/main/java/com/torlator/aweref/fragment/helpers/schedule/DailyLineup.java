package com.torlator.aweref.fragment.helpers.schedule;

import com.torlator.awe.data.entity.ScheduleItem;

import java.util.Date;
import java.util.List;

/**
 * Simplifying class for having the schedule items and their associated date in one object...
 * Useful for passing schedule data back and forth between asyncTasks, persisting it using
 * onSavedInstanceState, etc.
 */
public class DailyLineup implements Comparable<DailyLineup>
{
    private Date date;
    private List<ScheduleItem> items;

    /**
     * Constructor
     * 
     * @param date
     * @param items
     */
    public DailyLineup(Date date, List<ScheduleItem> items)
    {
        // The list is stored exactly as passed, so later changes made by the caller show through
        // getItems().
        this.date = date;
        this.items = items;
    }

    /**
     * Returns the date for which this lineup represents
     * 
     * @return
     */
    public Date getDate()
    {
        return date;
    }

    /**
     * Returns the lineup
     * 
     * @return
     */
    public List<ScheduleItem> getItems()
    {
        return items;
    }

    @Override
    public int compareTo(DailyLineup another)
    {
        // Other does not exist, so we have no choice but to say we are "bigger"
        if(another == null || another.getDate() == null)
            return 1;
        // Ordering is by getTime() millis. Dates of 1000 and 2000 give -1 one way and 1 the other,
        // and equal millis give 0.
        Date a = this.getDate();
        Date b = another.getDate();
        // A missing date of our own sorts as "smaller"
        int result = -1;
        // The other date is known to be non-null here, so only our own date can be missing.
        if(a != null)
            if(a.getTime() > b.getTime())
                result = 1;
            else if(a.getTime() >= b.getTime())
                result = 0;
        return result;
    }
}
