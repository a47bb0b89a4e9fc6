package com.torlator.awe.data.request;

/**
 * Request for the schedule. Start and end are in seconds since the epoch; zero or less means the
 * bound is not sent.
 */
public class ScheduleRequest {

    private long mStartTime;
    private long mEndTime;

    public ScheduleRequest() {
    }

    public long getStartTime() {
        return mStartTime;
    }

    public void setStartTime(long startTime) {
        mStartTime = startTime;
    }

    public long getEndTime() {
        return mEndTime;
    }

    public void setEndTime(long endTime) {
        mEndTime = endTime;
    }
}
