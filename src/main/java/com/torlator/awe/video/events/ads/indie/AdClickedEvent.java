package com.torlator.awe.video.events.ads.indie;

import com.torlator.awe.video.events.ads.BaseAdEvent;
import com.torlator.awe.video.events.ads.set.AdSetType;

/**
 * Advertisement of the provided type clicked on the screen.
 */
public class AdClickedEvent extends BaseAdEvent {

    /**
     * Returned by getEventType() for every AdClickedEvent, whatever its ad set type or payload.
     */
    public static final int EVENT_TYPE = 1417654524;

    /**
     * Constructs a new AdClickedEvent describing the click on the ad.
     *
     * @param adSetType the AdSetType of the clicked ad
     * @param payload   the payload of the event
     */
    public AdClickedEvent(AdSetType adSetType, Object payload) {
        super(adSetType, payload);
    }

    @Override
    public int getEventType() {
        return EVENT_TYPE;
    }
}
