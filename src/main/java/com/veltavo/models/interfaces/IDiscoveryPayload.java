/*
 * Exposes an identifier together with product and client attribute objects as one payload
 * contract.
 */
package com.veltavo.models.interfaces;

import com.veltavo.android.events.payloads.ClientAttributes;
import com.veltavo.android.events.payloads.ProductAttributes;

public interface IDiscoveryPayload
{
    String getId();
    ProductAttributes getProductAttributes();
    ClientAttributes getClientAttributes();
}
