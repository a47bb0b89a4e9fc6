/*
 * Gives access to an EventBus instance for code that needs one.
 */
package com.torlator.awe.video.events;

public interface EventBusProvider {
    public abstract EventBus provideEventBus();
}
