package com.veltavo.android.events.payloads.interfaces;

import com.veltavo.android.events.payloads.ClientAttributes;
import com.veltavo.android.events.payloads.ProductAttributes;
import com.veltavo.android.events.payloads.enums.EventType;

/**
 * The body of an event: what happened, with the client and product it happened on.
 */
public interface IDiscoveryPayload {
    EventType getType();

    IDiscoveryPayload setClientAttributes(ClientAttributes clientAttributes);

    IDiscoveryPayload setProductAttributes(ProductAttributes productAttributes);
}
