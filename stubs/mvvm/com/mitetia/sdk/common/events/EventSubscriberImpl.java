// Stand-in for the customer-feedback SDK's activity event subscriber (com.mitetia.sdk.common.events.EventSubscriberImpl):
// registers for the app's activity lifecycle and hands started, resumed and paused screens to its subclass.
package com.mitetia.sdk.common.events;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public abstract class EventSubscriberImpl implements Application.ActivityLifecycleCallbacks {

    protected final Application app;

    public EventSubscriberImpl(Application app) {
        this.app = app;
        app.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
