/*
 * Wraps an IEvent and answers getType and getData from it. The class is abstract, so it is used
 * through subclasses, which reach the wrapped event through getEvent.
 */
package com.torlator.awe.freewheel;

import java.util.HashMap;

import tv.freewheel.ad.interfaces.IEvent;

public abstract class EventAdapter implements IEvent
{
    private IEvent mEvent;

    @Override
    public String getType()
    {
        return getEvent().getType();
    }

    @Override
    public HashMap<String, Object> getData()
    {
        return getEvent().getData();
    }

    protected EventAdapter(final IEvent event)
    {
        mEvent = event;
    }

    protected IEvent getEvent()
    {
        return mEvent;
    }
}
