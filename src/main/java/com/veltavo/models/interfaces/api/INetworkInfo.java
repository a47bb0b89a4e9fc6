/*
 * Adds a code, a primary flag and an air date to the inherited interfaces. Only the code and the
 * flag can be written.
 */
package com.veltavo.models.interfaces.api;

import java.util.Date;

public interface INetworkInfo extends IIdContainer, IImageContent
{
    boolean isPrimary();
    String getCode();
    Date getAirDate();

    void setCode(String value);
    void setIsPrimary(boolean value);
}
