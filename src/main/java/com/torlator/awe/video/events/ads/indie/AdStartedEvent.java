package com.torlator.awe.video.events.ads.indie;

import com.torlator.awe.video.events.ads.BaseAdEvent;
import com.torlator.awe.video.events.ads.set.AdSetType;

/**
 * Describes the start of a singular ad.
 */
public class AdStartedEvent extends BaseAdEvent {

    /**
     * Returned by getEventType() for every AdStartedEvent, whatever its ad set type or payload.
     */
    public static final int EVENT_TYPE = 1420737302;

    /**
     * Default constructor.
     *
     * @param adSetType the AdSetType from which the started ad came
     * @param payload   the payload of the event
     */
    public AdStartedEvent(AdSetType adSetType, Object payload) {
        super(adSetType, payload);
    }

    @Override
    public int getEventType() {
        return EVENT_TYPE;
    }
}
