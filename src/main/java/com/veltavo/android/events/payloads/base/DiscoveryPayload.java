/*
 * Holds the client and product attributes a payload carries and leaves the event type to
 * subclasses, which must implement getType. Each setter stores its argument as given, null
 * included, and returns the same instance, so both attributes can be set in one chained
 * expression.
 */
package com.veltavo.android.events.payloads.base;

import com.veltavo.android.events.payloads.ClientAttributes;
import com.veltavo.android.events.payloads.ProductAttributes;
import com.veltavo.android.events.payloads.enums.EventType;
import com.veltavo.android.events.payloads.interfaces.IDiscoveryPayload;

/**
 * Base of every payload: the event manager stamps it with the client and product attributes.
 */
public abstract class DiscoveryPayload implements IDiscoveryPayload {
    private ClientAttributes clientAttributes;
    private ProductAttributes productAttributes;

    @Override
    public abstract EventType getType();

    @Override
    public DiscoveryPayload setClientAttributes(ClientAttributes clientAttributes) {
        this.clientAttributes = clientAttributes;
        return this;
    }

    @Override
    public DiscoveryPayload setProductAttributes(ProductAttributes productAttributes) {
        this.productAttributes = productAttributes;
        return this;
    }
}
