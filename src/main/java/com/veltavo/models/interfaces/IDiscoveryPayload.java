package com.veltavo.models.interfaces;

import com.veltavo.models.ClientAttributes;
import com.veltavo.models.ProductAttributes;

/**
 * Read-only contract with an id plus product and client attributes and no setters.
 */
public interface IDiscoveryPayload
{
    String getId();
    ProductAttributes getProductAttributes();
    ClientAttributes getClientAttributes();
}
