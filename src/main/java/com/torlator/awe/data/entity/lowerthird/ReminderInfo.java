/*
 * Immutable, serializable reminder details: a title, a detail text, a start time and a duration,
 * all fixed at construction.
 */
package com.torlator.awe.data.entity.lowerthird;

import java.io.Serializable;

public class ReminderInfo implements Serializable {

    private static final long serialVersionUID = -6676104896270972584L;

    private final String mTitle;
    private final String mDetail;
    private final long mStartTime;
    private final long mDuration;

    /**
     * The start parameter becomes the start time; nothing ties duration to start or rejects
     * negative values.
     */
    public ReminderInfo(String title, String detail, long start, long duration) {
        mTitle = title;
        mDetail = detail;
        mStartTime = start;
        mDuration = duration;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDetail() {
        return mDetail;
    }

    public long getStartTime() {
        return mStartTime;
    }

    public long getDuration() {
        return mDuration;
    }

}
