package com.torlator.awe.video.events.ads.set;

import com.torlator.awe.video.events.ads.BaseAdEvent;

/**
 * Describes a request to start a set of ads.
 */
public class AdSetStartRequestedEvent extends BaseAdEvent {

    /**
     * Returned by getEventType() for every AdSetStartRequestedEvent, whatever its ad set type or
     * payload.
     */
    public static final int EVENT_TYPE = 1399676192;

    /**
     * Constructs a new AdSetStartRequestedEvent.
     *
     * @param adSetType the AdSetType that has been requested
     * @param payload   the payload of the event
     */
    public AdSetStartRequestedEvent(AdSetType adSetType, Object payload) {
        super(adSetType, payload);
    }

    @Override
    public int getEventType() {
        return EVENT_TYPE;
    }
}
