package com.torlator.awe.video.events.ads.set;

import com.torlator.awe.video.events.ads.BaseAdEvent;

/**
 * Describes the beginning of a set of ads.
 */
public class AdSetStartedEvent extends BaseAdEvent {

    /**
     * Returned by getEventType() for every AdSetStartedEvent, whatever its ad set type or payload.
     */
    public static final int EVENT_TYPE = 1417655734;

    /**
     * Constructs a new AdSetStartedEvent of the specified ad type.
     *
     * @param adSetType the AdSetType that has started
     * @param payload   the payload of the event
     */
    public AdSetStartedEvent(AdSetType adSetType, Object payload) {
        super(adSetType, payload);
    }

    @Override
    public int getEventType() {
        return EVENT_TYPE;
    }
}
