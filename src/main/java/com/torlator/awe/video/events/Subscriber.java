package com.torlator.awe.video.events;

/**
 * Receives the events published on an {@link EventBus} it is subscribed to. Events arrive on the
 * main thread, after the bus's handler chain has let them through.
 */
public interface Subscriber {

    /**
     * @param event the published event; null when null was published
     */
    public abstract void onEvent(Event event);
}
