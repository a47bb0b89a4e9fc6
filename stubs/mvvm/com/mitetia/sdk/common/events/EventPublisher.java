// Stand-in for the customer-feedback SDK's event publisher (com.mitetia.sdk.common.events.EventPublisher).
package com.mitetia.sdk.common.events;

public interface EventPublisher {
    void publishEvent(LifecycleEvent event);
}
