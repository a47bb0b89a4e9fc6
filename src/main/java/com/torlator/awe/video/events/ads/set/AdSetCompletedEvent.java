package com.torlator.awe.video.events.ads.set;

import com.torlator.awe.video.events.ads.BaseAdEvent;

/**
 * This describes the completion of a set of ads, not completion of an individual ad.
 */
public class AdSetCompletedEvent extends BaseAdEvent {

    /**
     * Returned by getEventType() for every AdSetCompletedEvent, whatever its ad set type or
     * payload.
     */
    public static final int EVENT_TYPE = 1417656335;

    /**
     * Constructs a new AdSetCompletedEvent of the specified ad type.
     *
     * @param adSetType the AdSetType that completed
     * @param payload   the payload of the event
     */
    public AdSetCompletedEvent(AdSetType adSetType, Object payload) {
        super(adSetType, payload);
    }

    @Override
    public int getEventType() {
        return EVENT_TYPE;
    }
}
