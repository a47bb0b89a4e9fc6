package com.torlator.awe.video.events.ads.set;

import com.torlator.awe.video.events.ads.BaseAdEvent;

/**
 * Describes a request to load a set of ads.
 */
public class AdSetRequestedEvent extends BaseAdEvent {

    /**
     * Returned by getEventType() for every AdSetRequestedEvent, whatever its ad set type or
     * payload.
     */
    public static final int EVENT_TYPE = 1399676191;

    /**
     * Constructs a new AdSetRequestedEvent of the specified ad type.
     *
     * @param adSetType the AdSetType that has been requested
     * @param payload   the payload of the event
     */
    public AdSetRequestedEvent(AdSetType adSetType, Object payload) {
        super(adSetType, payload);
    }

    @Override
    public int getEventType() {
        return EVENT_TYPE;
    }
}
