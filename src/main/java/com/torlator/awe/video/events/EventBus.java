/*
 * Runs each published event through a handler chain on a background AsyncTask, then delivers it to
 * subscribers on the main thread if every handler lets it pass. Subscribers are held in weak-keyed
 * sets, so one no longer referenced elsewhere can drop out without unsubscribing. publish copies
 * the current subscribers into a runnable posted to the main looper, and that runnable starts the
 * task whose onPostExecute notifies the copy.
 */
package com.torlator.awe.video.events;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.torlator.awe.video.events.handler.HandlerChain;
import com.google.common.collect.Sets;

import java.util.Set;
import java.util.WeakHashMap;

public class EventBus {

    /**
     * Guarded by synchronizing on the set itself, as subscribe, unsubscribe and the runnable's
     * copy all do.
     */
    private final Set<Subscriber> mSubscribers = Sets.newSetFromMap(new WeakHashMap<Subscriber, Boolean>());
    private HandlerChain mHandlerChain;
    private Handler mMainThread = new Handler(Looper.getMainLooper());

    public EventBus(HandlerChain handlerChain) {
        this.mHandlerChain = handlerChain;
    }

    public EventBus() {
        this(new HandlerChain());
    }

    public HandlerChain getHandlerChain() {
        return mHandlerChain;
    }

    public void subscribe(Subscriber subscriber) {
        if (subscriber != null) {
            synchronized (mSubscribers) {
                mSubscribers.add(subscriber);
            }
        }
    }

    public void unsubscribe(Subscriber subscriber) {
        if (subscriber != null) {
            synchronized (mSubscribers) {
                mSubscribers.remove(subscriber);
            }
        }
    }

    public void publish(Event event) {
        // The subscriber copy is made here on the caller's thread, so a subscriber added after
        // this call misses this event.
        mMainThread.post(new HandlerAsyncTaskRunnable(mHandlerChain, mSubscribers, event));
    }

    private static class HandlerAsyncTask extends AsyncTask<Void, Void, Boolean> {
        private final Set<Subscriber> mSubscribers = Sets.newSetFromMap(new WeakHashMap<Subscriber, Boolean>());
        private final Event mEvent;
        private final HandlerChain mHandlerChain;

        public HandlerAsyncTask(HandlerChain handlerChain, Set<Subscriber> set, Event event) {
            this.mHandlerChain = handlerChain;
            this.mSubscribers.addAll(set);
            this.mEvent = event;
        }

        @Override
        protected Boolean doInBackground(Void... nothing) {
            // A null event skips the chain and counts as allowed, so subscribers then receive
            // onEvent(null).
            return mEvent == null || mHandlerChain.handleEvent(mEvent);
        }

        @Override
        protected void onPostExecute(Boolean propagate) {
            // Runs on the main thread, so subscribers may touch views.
            if (propagate) {
                synchronized (mSubscribers) {
                    for (Subscriber subscriber : mSubscribers) {
                        subscriber.onEvent(mEvent);
                    }
                }
            }
        }
    }

    private static class HandlerAsyncTaskRunnable implements Runnable {
        private final Set<Subscriber> mSubscribers = Sets.newSetFromMap(new WeakHashMap<Subscriber, Boolean>());
        private final Event mEvent;
        private final HandlerChain mHandlerChain;

        public HandlerAsyncTaskRunnable(HandlerChain handlerChain, Set<Subscriber> set, Event event) {
            this.mHandlerChain = handlerChain;
            synchronized (set) {
                this.mSubscribers.addAll(set);
            }
            this.mEvent = event;
        }

        @Override
        public void run() {
            // Posted instead of run directly so execute is called from the main thread.
            new HandlerAsyncTask(mHandlerChain, mSubscribers, mEvent).execute();
        }
    }
}
