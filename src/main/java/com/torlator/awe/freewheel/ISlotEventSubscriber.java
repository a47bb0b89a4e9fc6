package com.torlator.awe.freewheel;

/**
 * Contract to implement to if interested in recieving {@link tv.freewheel.ad.interfaces.IEvent}s from
 * {@link tv.freewheel.ad.interfaces.ISlot}.
 */
interface ISlotEventSubscriber {
    /**
     * In ISlotDecorator, END only cancels the timeout, while ERROR also stops the slot and
     * reports.
     */
    enum Event {
        END, ERROR
    }
    void update(Event event);
}
