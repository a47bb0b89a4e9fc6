/*
 * Read-only view of beacon event data that inherits the video stream getter from
 * IStreamEventConfig. It has no setters, so code holding only this type cannot change the values.
 */
package com.veltavo.models.events.interfaces;

import com.veltavo.models.interfaces.api.IMediaContent;
import com.veltavo.models.interfaces.api.streams.IAd;
import com.veltavo.models.interfaces.api.streams.IAdBreak;
import com.veltavo.models.interfaces.api.streams.IBeacon;

public interface IBeaconEventConfig extends IStreamEventConfig
{
    IBeacon getBeacon();

    IAd getAd();

    IAdBreak getAdBreak();

    float getCurrentStreamPosition();

    IMediaContent getMediaContent();
}
