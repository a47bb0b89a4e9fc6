/*
 * Declares one hook, register, that subclasses implement against a given IAdContext.
 */
package com.torlator.awe.freewheel;

import tv.freewheel.ad.interfaces.IAdContext;

public abstract class EventListenerAdapter
{
    public abstract void register(IAdContext adContext);
}
