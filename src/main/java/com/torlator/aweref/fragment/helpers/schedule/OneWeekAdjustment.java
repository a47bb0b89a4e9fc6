package com.torlator.aweref.fragment.helpers.schedule;

import java.util.Date;

/**
 * Utility class for adding one week to a given date
 */
public class OneWeekAdjustment {

    /**
     * 1000*60*60*24*7 = 604,800,000 ms, which still fits in an int. It is a fixed span, not
     * calendar days.
     */
    private static final int ONE_WEEK = 1000 * 60 * 60 * 24 * 7;

    /**
     * Dumb simple helper method for adding 1 week to a given date and return a
     * new date object that is supposed to be "oneWeek" in time later than the
     * given date.
     * 
     * @param date - Given date
     * @return New date object that is one week future in time
     */
    public static Date adjust(Date date) {
        // A null date throws NullPointerException.
        return new Date(date.getTime() + ONE_WEEK);
    }

}
