package com.alsania.watcher.analytics;

/**
 * Type used to ensure that consecutive duplicate event types arriving in quick succession are ignored, preventing
 * overposting.
 */
public class OmnitureRedundancyFilter {
    private String mLastEvent;
    private long mLastEventTime;
    /**
     * Milliseconds; a repeat exactly 1000 ms after the last accepted event is accepted again.
     */
    private final long MAX_ACCEPTABLE_TIME_BETWEEN_EVENTS = 1000;

    /**
     * Public constructor to allow encapsulating collaborators to produce an appropriate instance.
     */
    public OmnitureRedundancyFilter() {
        // Do nothing
    }

    /**
     * Determines whether the event repeats the last accepted event too soon.
     *
     * @param eventType the proposed string
     * @return true if the event should be ignored, else false
     */
    public boolean shouldIgnoreEvent(String eventType) {
        // If the event type matches the last accepted event and not enough time has passed, then we ignore the
        // request altogether.  If no old event (since application restart), or different old event, or enough
        // time has passed, then we'll gladly accept this request.
        boolean result = false;
        if (mLastEvent != null
                && mLastEvent.equals(eventType)
                && (System.currentTimeMillis() - mLastEventTime) < MAX_ACCEPTABLE_TIME_BETWEEN_EVENTS) {
            // Ignored repeats leave mLastEventTime unchanged, so a steady stream still gets
            // through about once a second: events at 0, 600 and 1100 ms are accepted, ignored,
            // accepted.
            result = true;
        } else {
            // Accepted: remember this event so that quick repeats of it can be ignored.
            mLastEvent = eventType;
            mLastEventTime = System.currentTimeMillis();
        }
        return result;
    }
}
