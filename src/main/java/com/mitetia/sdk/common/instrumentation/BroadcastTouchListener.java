package com.mitetia.sdk.common.instrumentation;

import android.view.MotionEvent;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

/**
 * BroadcastTouchListener is used to manage a list of listeners of OnTouchEvent
 * it also implements the OnTouchListener interface so that it can be bound to
 * View in the same way.
 */
public class BroadcastTouchListener implements View.OnTouchListener
{
    //region Nested helper class

    /**
     * An interface to abstract over touch action style operations
     * since we are working with lists of weak references, we need to lock them appropriately
     */
    interface TouchListenerOperation
    {
        /**
         * Runs while listenersLock is held; its return value is handed back unchanged by
         * executeTouchListenerOperation.
         */
        public boolean exec(List<WeakReference<View.OnTouchListener>> listenerList);
    }

    //endregion

    /**
     * The listeners that need to be notified of the touch event
     * this is a list of weak references
     */
    private List<WeakReference<View.OnTouchListener>> listeners = new ArrayList<>();

    /**
     * Likewise we may have many threads trying to modify the state
     * of listeners at the same time, so we need to wrap that operation in a lock
     */
    private ReentrantLock listenersLock = new ReentrantLock();

    //region --- Public instrumentation interface ---
    /**
     * Adds a WeakReference onTouch listener to the list
     * We use WeakReferences to prevent an OnTouchListener from causing a leak
     *
     * @param touchListener the listener to add
     */
    public void addOnTouchListener(final WeakReference<View.OnTouchListener> touchListener)
    {
        executeTouchListenerOperation(new TouchListenerOperation()
        {
            @Override
            public boolean exec(List<WeakReference<View.OnTouchListener>> listenerList)
            {
                // Duplicates are not checked, so a listener added twice is notified twice per
                // event. Entries whose referent has been collected stay in the list and are
                // skipped when notifying.
                listenerList.add(touchListener);
                // The caller ignores this result.
                return false;
            }
        });
    }

    /**
     * Removes the first still-alive reference to the given listener from the list.
     *
     * @param touchListener the listener to remove
     * @return true if the listener was removed
     */
    public boolean removeOnTouchListener(final View.OnTouchListener touchListener)
    {
        return executeTouchListenerOperation(new TouchListenerOperation()
        {
            @Override
            public boolean exec(List<WeakReference<View.OnTouchListener>> listenerList)
            {
                for (WeakReference<View.OnTouchListener> wrapper : listenerList)
                {
                    // Matches by identity, not equals(). Only the first match is removed, so a
                    // listener added twice needs two calls.
                    if (wrapper.get() != null && wrapper.get() == touchListener)
                    {
                        // Returns straight after the removal so the for-each loop never advances
                        // over a modified list, which would throw ConcurrentModificationException.
                        return listenerList.remove(wrapper);
                    }
                }

                return false;
            }
        });
    }
    //endregion

    //region --- Interface View.OnTouchListener implementation ---
    /**
     * Passes every touch event on to the registered listeners.
     * It is important to <strong>NEVER</strong> return true from the onTouch implementation
     * this allows the event to continue. If anything intercepts the touch here
     * any user interaction for this view stops immediately.
     *
     * @param v     The most interior view the event was delivered
     * @param event The event we have intercepted
     * @return false
     */
    @Override
    public boolean onTouch(final View v, final MotionEvent event)
    {
        // Send the notifications off
        notifyListeners(v, event);
        // always allow the event to carry on
        return false;
    }

    /**
     * Invoke the proxy interface for all weak references that are still alive
     *
     * @param v     the view the event is associated to
     * @param event the event to proxy
     */
    private void notifyListeners(final View v, final MotionEvent event)
    {
        // The lock is held for the whole loop, so add and remove calls from other threads wait
        // until every listener has returned.
        executeTouchListenerOperation(new TouchListenerOperation()
        {
            @Override
            public boolean exec(List<WeakReference<View.OnTouchListener>> listenerList)
            {
                // Call listeners
                // for each of the weak references, check the reference
                for (WeakReference<View.OnTouchListener> wrapper : new ArrayList<>(listenerList))
                {
                    if (wrapper.get() != null)
                    {
                        // The listener's return value is ignored, so no registered listener can
                        // consume the event.
                        wrapper.get().onTouch(v, event);
                    }
                }
                return false;
            }
        });
    }
    //endregion

    /**
     * Invoke the supplied TouchListenerOperation in a locked state
     *
     * @param operation the operation to invoke safely on the listener list
     * @return the result of the operation
     */
    private boolean executeTouchListenerOperation(TouchListenerOperation operation)
    {
        // lock() comes before try so that unlock() in finally only runs once the lock is actually
        // held.
        listenersLock.lock();
        try
        {
            // The lock is reentrant, so a nested call on the same thread does not deadlock.
            return operation.exec(listeners);
        }
        finally
        {
            listenersLock.unlock();
        }
    }
}
