// Stand-in for the customer-feedback SDK's event publisher (com.mitetia.sdk.common.events.EventPublisherImpl): an event
// goes out as a broadcast inside the app, action ACTION_EVENT with the event type in EXTRA_TYPE.
package com.mitetia.sdk.common.events;

import android.app.Application;
import android.content.Intent;

public class EventPublisherImpl implements EventPublisher {

    public static final String ACTION_EVENT = "com.mitetia.sdk.EVENT";
    public static final String EXTRA_TYPE = "type";

    private final Application app;

    public EventPublisherImpl(Application app) {
        this.app = app;
    }

    @Override
    public void publishEvent(LifecycleEvent event) {
        app.sendBroadcast(new Intent(ACTION_EVENT).setPackage(app.getPackageName())
                .putExtra(EXTRA_TYPE, event.getType().name()));
    }
}
