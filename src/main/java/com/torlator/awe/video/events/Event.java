package com.torlator.awe.video.events;

/**
 * An event published on the player's {@link EventBus}. Subscribers and handlers tell events apart
 * by the numeric type each event class declares as its EVENT_TYPE.
 */
public interface Event {

    /**
     * @return the type code of this event, the EVENT_TYPE constant of its class
     */
    public abstract int getEventType();
}
