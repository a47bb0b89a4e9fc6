// Stand-in for the customer-feedback SDK's lifecycle event (com.mitetia.sdk.common.events.LifecycleEvent): a session
// started or ended.
package com.mitetia.sdk.common.events;

public class LifecycleEvent {

    public enum EventType { SESSION_STARTED, SESSION_ENDED }

    private final EventType type;

    public LifecycleEvent(EventType type) {
        this.type = type;
    }

    public EventType getType() {
        return type;
    }
}
