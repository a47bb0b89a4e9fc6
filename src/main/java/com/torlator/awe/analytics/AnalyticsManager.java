/*
 * Fans analytics activity-lifecycle calls and named events out to registered listeners, and
 * remembers the last page view event so callers can tell whether it changed. One shared instance
 * is made lazily by getInstance and starts with a built-in listener that only writes to the log.
 * Each dispatch method walks the whole list and calls only the listeners that implement the
 * matching sub-interface, so a listener can take lifecycle calls, events, or both.
 */
package com.torlator.awe.analytics;

import android.app.Activity;
import android.os.Bundle;

import com.torlator.log.Logger;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AnalyticsManager {

    private final static Logger LOGGER = new Logger(AnalyticsManager.class);

    /**
     * Created on the first getInstance call and returned by every later call.
     */
    private static AnalyticsManager INSTANCE;
    /**
     * Starts null, so the first non-null page view is reported as a change.
     */
    private String mLastPageViewEvent = null;

    /**
     * Copy-on-write, so listeners may be added or removed while a dispatch loop runs without a
     * ConcurrentModificationException; each change copies the whole backing array.
     */
    private List<Listener> mAnalyticsListeners;

    public static AnalyticsManager getInstance() {
        if (INSTANCE==null) {
            INSTANCE = new AnalyticsManager();
        }
        return INSTANCE;
    }

    private AnalyticsManager() {
        mAnalyticsListeners = new CopyOnWriteArrayList<Listener>();
        // Registered first and never exposed, so no caller can remove it; it implements both
        // sub-interfaces and therefore logs every lifecycle call and every event.
        mAnalyticsListeners.add( new AnalyticsListener() {

            @Override
            public void onEvent(String event,  Bundle data) {
                LOGGER.d(String.format("%s", event));

                if (data == null) {
                    LOGGER.d("No data");
                } else {
                    // Each bundle entry is logged on its own verbose line; String.format renders a
                    // null value as "null".
                    for (String attrLabel: data.keySet()) {
                        LOGGER.v(String.format("\t%s=%s", attrLabel, data.get(attrLabel)));
                    }
                }
            }

            @Override
            public void startActivity(Activity activity) {
                LOGGER.v("startActivity(" + activity.getLocalClassName() + ")");
            }

            @Override
            public void resumeActivity(Activity activity) {
                LOGGER.v("resumeActivity(" + activity.getLocalClassName() + ")");
            }

            @Override
            public void pauseActivity() {
                LOGGER.v("pauseActivity()");
            }

            @Override
            public void stopActivity() {
                LOGGER.v("stopActivity()");
            }

            @Override
            public void destroyActivity() {
                LOGGER.v("destroyActivity()");
            }
        });
    }

    /**
     * Duplicates are kept, so a listener added twice receives each call twice.
     */
    public void addListener(Listener l) {
       mAnalyticsListeners.add(l);
    }

    /**
     * Removes only the first equal entry; a listener added twice stays registered once.
     */
    public void removeListener(Listener l) {
       mAnalyticsListeners.remove(l);
    }

    /**
     * Dispatch iterates a snapshot of the list. A listener added or removed meanwhile, from a
     * callback or from another thread, takes effect with the next call.
     */
    public void startActivity(Activity activity) {
        for (Listener l : mAnalyticsListeners) {
            // Listeners implementing only the bare marker or only AnalyticsEventListener are
            // skipped here.
            if (l instanceof AnalyticsActivityLifecycleListener) {
                ((AnalyticsActivityLifecycleListener)l).startActivity(activity);
            }
        }
    }

    public void resumeActivity(Activity activity) {
        for (Listener l : mAnalyticsListeners) {
            if (l instanceof AnalyticsActivityLifecycleListener) {
                ((AnalyticsActivityLifecycleListener) l).resumeActivity(activity);
            }
        }
    }

    public void pauseActivity() {
        for (Listener l : mAnalyticsListeners) {
            if (l instanceof AnalyticsActivityLifecycleListener) {
                ((AnalyticsActivityLifecycleListener) l).pauseActivity();
            }
        }
    }

    public void stopActivity() {
        for (Listener l : mAnalyticsListeners) {
            if (l instanceof AnalyticsActivityLifecycleListener) {
                ((AnalyticsActivityLifecycleListener) l).stopActivity();
            }
        }
    }

    public void destroyActivity() {
        for (Listener l : mAnalyticsListeners) {
            if (l instanceof AnalyticsActivityLifecycleListener) {
                ((AnalyticsActivityLifecycleListener) l).destroyActivity();
            }
        }
    }

    public void onEvent(String event, Bundle data) {
        for (Listener l : mAnalyticsListeners) {
            // The event name and bundle pass through unchanged, nulls included, and each listener
            // runs in list order on the calling thread.
            if (l instanceof AnalyticsEventListener) {
                ((AnalyticsEventListener) l).onEvent(event, data);
            }
        }
    }

    /*
     * Stores the page view event and returns true if it differs from the previous one.
     */
    public boolean setLastPageViewEvent(final String pageViewEvent) {
        boolean eventsAreEqual;
        // Null-safe comparison: with previous "home", a new "home" returns false and a new
        // "search" returns true; null after null returns false, and null after "home" returns
        // true.
        if (pageViewEvent == null) {
            eventsAreEqual = mLastPageViewEvent == null;
        } else {
            eventsAreEqual = pageViewEvent.equals(mLastPageViewEvent);
        }

        // The stored value is overwritten on every call, so only consecutive duplicates are
        // reported as unchanged.
        mLastPageViewEvent = pageViewEvent;

        return !eventsAreEqual;
    }

    /**
     * Marker type only: dispatch checks for the sub-interfaces, so a listener implementing just
     * this receives nothing.
     */
    public interface Listener {
    }

    public interface AnalyticsActivityLifecycleListener extends Listener {
        void startActivity(Activity activity);
        void resumeActivity(Activity activity);
        void pauseActivity();
        void stopActivity();
        void destroyActivity();
    }

    public interface AnalyticsEventListener extends Listener {
        void onEvent(String event, Bundle analyticsData);
    }

    /**
     * Combines both sub-interfaces for a listener that wants lifecycle calls and events alike.
     */
    public interface AnalyticsListener extends AnalyticsActivityLifecycleListener, AnalyticsEventListener {
    }
}
