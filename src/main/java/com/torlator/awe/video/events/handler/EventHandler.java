package com.torlator.awe.video.events.handler;

import com.torlator.awe.video.events.Event;

/**
 * A link of the {@link HandlerChain}. It sees every published event before the subscribers do,
 * off the main thread, and decides whether the event goes on to them.
 */
public interface EventHandler {

    /**
     * @param event the event being published, never null
     * @return true to let the event reach the subscribers, false to stop it here
     */
    public abstract boolean handleEvent(Event event);
}
