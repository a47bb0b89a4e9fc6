package com.torlator.awe.video.events.ads.indie;

import com.torlator.awe.video.events.ads.BaseAdEvent;
import com.torlator.awe.video.events.ads.set.AdSetType;

/**
 * Describes a singular instance of ad completion, not the AdSet as a whole.
 */
public class AdCompletedEvent extends BaseAdEvent {

    /**
     * Returned by getEventType() for every AdCompletedEvent, whatever its ad set type or payload.
     */
    public static final int EVENT_TYPE = 1399674892;

    /**
     * Constructs a new AdCompletedEvent describing completion of an ad from a given AdSet.
     *
     * @param adSetType the AdSetType from which the completed ad came
     * @param payload   the payload of the event
     */
    public AdCompletedEvent(AdSetType adSetType, Object payload) {
        // Both arguments are stored as given. Null is accepted for either.
        super(adSetType, payload);
    }

    @Override
    public int getEventType() {
        return EVENT_TYPE;
    }
}
