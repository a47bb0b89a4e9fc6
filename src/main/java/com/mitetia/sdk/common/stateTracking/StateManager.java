/*
 * Tracks an app session from activity lifecycle callbacks with a swappable state object: started,
 * resumed and paused callbacks go to the current TrackingSessionState with this manager as its
 * context, and states move the manager on through setState. A pause arms a two-second timer that
 * reports a session timeout to the current state unless a resume cancels it first. Session start
 * and end are published as LifecycleEvents and passed to every observer whose weak reference is
 * still alive.
 */
package com.mitetia.sdk.common.stateTracking;

import android.app.Activity;
import android.app.Application;

import com.mitetia.sdk.common.Logging;
import com.mitetia.sdk.common.constants.LogTags;
import com.mitetia.sdk.common.events.EventPublisher;
import com.mitetia.sdk.common.events.EventPublisherImpl;
import com.mitetia.sdk.common.events.EventSubscriberImpl;
import com.mitetia.sdk.common.events.LifecycleEvent;
import com.mitetia.sdk.common.session.SessionEventObserver;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class StateManager extends EventSubscriberImpl implements SessionStateContext {
    /**
     * Replaced, not reused, after each cancel, because a cancelled java.util.Timer rejects any
     * further schedule call.
     */
    private Timer inactivityTimer;
    private TrackingSessionState trackingSessionState = new SessionPending();
    private EventPublisher publisher;
    /**
     * Weak references keep registration from holding observers alive; collected entries are
     * skipped when notifying but never pruned.
     */
    private List<WeakReference<SessionEventObserver>> observers = new ArrayList<>();

    public StateManager(Application app) {
        super(app);
        inactivityTimer = new Timer();
        publisher = new EventPublisherImpl(app);
    }

    public void onApplicationStarted(Application app) {

    }

    public void addSessionEventObserver(SessionEventObserver observer) {
        observers.add(new WeakReference<>(observer));
    }

    public boolean removeSessionEventObserver(SessionEventObserver observer) {
        for (WeakReference<SessionEventObserver> wrapper : observers) {
            // Compares by identity, so an equal but distinct observer is not removed, and only the
            // first live match goes.
            if (wrapper.get() != null && wrapper.get() == observer) {
                return observers.remove(wrapper);
            }
        }

        return false;
    }

    public void onActivityStarted(Activity activity) {
        trackingSessionState.onActivityStarted(this);
    }

    public void onActivityResumed(Activity activity) {
        Logging.log(Logging.LogLevel.INFO, LogTags.SDK_COMMON, String.format("onActivityResumed (%s)", activity.toString()));
        // Cancelling drops any timeout task an earlier pause scheduled, so a resume within two
        // seconds of a pause keeps the session going.
        resetTimer();
        trackingSessionState.onActivityResumed(this);
    }

    public void onActivityPaused(Activity activity) {
        Logging.log(Logging.LogLevel.INFO, LogTags.SDK_COMMON, String.format("onActivityPaused (%s)", activity.toString()));
        trackingSessionState.onActivityPaused(this);
        final StateManager context = this;
        inactivityTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the timer's background thread and reads whichever state is current when
                // the delay expires, not the one at pause time.
                trackingSessionState.onSessionTimeout(context);
            }
        }, 2000);
    }

    @Override
    public void setState(TrackingSessionState state) {
        trackingSessionState = state;
    }

    @Override
    public void sessionStarted() {
        LifecycleEvent lifecycleEvent = new LifecycleEvent(LifecycleEvent.EventType.SESSION_STARTED);
        publisher.publishEvent(lifecycleEvent);
        for (WeakReference<SessionEventObserver> wrapper : observers) {
            if (wrapper.get() != null) {
                wrapper.get().sessionStarted();
            }
        }
    }

    @Override
    public void sessionEnded() {
        LifecycleEvent lifecycleEvent = new LifecycleEvent(LifecycleEvent.EventType.SESSION_ENDED);
        publisher.publishEvent(lifecycleEvent);
        for (WeakReference<SessionEventObserver> wrapper : observers) {
            if (wrapper.get() != null) {
                wrapper.get().sessionEnded();
            }
        }
    }

    private void resetTimer() {
        if (inactivityTimer != null) inactivityTimer.cancel();
        inactivityTimer = new Timer();
    }
}
