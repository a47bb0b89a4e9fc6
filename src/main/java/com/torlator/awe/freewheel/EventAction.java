package com.torlator.awe.freewheel;

import tv.freewheel.ad.interfaces.IEvent;
import tv.freewheel.ad.interfaces.IEventListener;

/**
 * An IEventListener for IAdContext.addEventListener whose subclasses say what to do with an event
 * in onEvent. Each event the ad context runs this listener with is passed on to onEvent.
 */
public abstract class EventAction implements IEventListener
{
    @Override
    public void run(IEvent event)
    {
        onEvent(event);
    }

    /**
     * Called with each event of the type this listener was added for.
     */
    public abstract void onEvent(IEvent event);
}
