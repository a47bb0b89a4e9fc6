package com.torlator.awe.video.events.handler;

import android.util.SparseArray;

import com.torlator.awe.video.events.Event;

/**
 * An ordered chain of EventHandlers, keyed by position, each asked in turn whether an event
 * should be published; handling stops as soon as any one blocks.
 */
public class HandlerChain {

    /**
     * Keys are chain positions, not dense indexes. SparseArray keeps them sorted ascending, so
     * iteration follows key order and gaps between keys are allowed.
     */
    private SparseArray<EventHandler> mHandlers;

    /**
     * Creates a new HandlerChain, an empty chain of handlers to handle passed events.
     */
    public HandlerChain() {
        this.mHandlers = new SparseArray<EventHandler>();
    }

    /**
     * Returns the integer key associated with a handler value in the array, or a negative value if
     * absent.
     *
     * @param handler the EventHandler to get the key for, or null
     * @return the key in the SparseArray associated with the handler, or -1 if absent
     */
    public int getPositionOfHandler(EventHandler handler) {
        // indexOfValue compares with ==, so only the same instance matches. The index is then
        // mapped to its key; for example, keys {2, 7} with a match at index 1 give 7.
        int index = mHandlers.indexOfValue(handler);
        if (index < 0) {
            return -1;
        }
        return mHandlers.keyAt(index);
    }

    /**
     * Returns the integer key associated with the first match for the specified class or a negative
     * value if absent. An error will be thrown if {@code EventHandler.class} is passed to the method.
     *
     * @param handlerClass the class of the EventHandler to retrieve.
     * @return the key in the SparseArray associated with the first handler found of the specified class,
     * or -1 if no implementing class exists
     */
    public int getPositionOfHandler(Class<? extends EventHandler> handlerClass) {

        if (handlerClass == null) {
            return -1;
        }

        // Anything will match this
        if (handlerClass == EventHandler.class) {
            throw new IllegalArgumentException("This argument will match any handler registered. Seems like logic failure.");
        }

        // Keys are visited in ascending order, so the lowest-keyed instance of the class wins,
        // subclasses included.
        for (int i = 0; i < mHandlers.size(); i++) {

            if (handlerClass.isInstance(mHandlers.valueAt(i))) {
                return mHandlers.keyAt(i);
            }

        }

        return -1;
    }

    /**
     * Registers the provided handler at the specified index.
     *
     * @param index   the index for the handler (starting at 0). If the index is taken,
     *                the handler currently in that key will be replaced.
     * @param handler the handler to register in the chain
     */
    public void registerHandler(int index, EventHandler handler) {
        // Any int key is accepted. A null handler is stored and later skipped by handleEvent.
        mHandlers.put(index, handler);
    }

    /**
     * Registers the provided handler at the index after the highest one in use.
     *
     * @param handler the handler to register in the chain
     */
    public void registerHandler(EventHandler handler) {
        // keyAt(size - 1) is the highest key, so keys {0, 5} give 6 and gaps below it stay
        // unfilled. A highest key of Integer.MAX_VALUE wraps to Integer.MIN_VALUE, which puts the
        // handler first.
        int index = (mHandlers.size() == 0) ? 0 : mHandlers.keyAt(mHandlers.size() - 1) + 1;
        mHandlers.put(index, handler);
    }

    /**
     * Asks each handler if the provided event should be published to the rest of the system
     * @param event The event to pass to the handler chain
     * @return true if the entire chain says the event should be published
     */
    public boolean handleEvent(Event event) {
        // An empty chain, or one holding only null entries, returns true, so the event is
        // published.
        for (int i = 0; i < mHandlers.size(); i++) {

            EventHandler handler = mHandlers.valueAt(i);

            if (handler != null) {
                if (!handler.handleEvent(event)) {
                    // break at first rejection.
                    return false;
                }
            }
        }

        return true;
    }
}
