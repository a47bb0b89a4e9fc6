/*
 * Holds one schedule entry's text fields, air time and duration, and orders entries by air time
 * alone.
 */
package com.torlator.awe.data.entity;

public class ScheduleItem implements Comparable<ScheduleItem> {

    private final String mTitle;
    private final String mDescription;
    private final String mShowTitle;
    private final String mRating;
    private final long mAirTimeGmt;
    private long mDuration;

    public ScheduleItem(String title, String description, String showTitle, String rating,
            long airTimeGmt, long duration) {
        mTitle = title;
        mDescription = description;
        mShowTitle = showTitle;
        mRating = rating;
        mAirTimeGmt = airTimeGmt;
        mDuration = duration;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getShowTitle() {
        return mShowTitle;
    }

    public String getRating() {
        return mRating;
    }

    public long getAirTimeGmt() {
        return mAirTimeGmt;
    }

    public long getDuration() {
        return mDuration;
    }

    @Override
    public int compareTo(ScheduleItem another) {
        // Explicit comparisons avoid the overflow that subtracting two longs and narrowing to int
        // could cause. Items airing at the same time compare as 0 although equals is identity, so
        // a sorted set would keep only one of them.
        return getAirTimeGmt() < another.getAirTimeGmt() ? -1
                : getAirTimeGmt() > another.getAirTimeGmt() ? 1 : 0;
    }

}
