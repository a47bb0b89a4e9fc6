package com.torlator.awe.video.events.handler;

/**
 * Marker interface for EventHandlers dealing with {@link com.torlator.awe.video.events.ads.AdEvent}s.
 */
public interface AdEventHandler extends EventHandler {

}
