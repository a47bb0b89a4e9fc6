/*
 * Holds the context of one beacon event: the beacon, its ad and ad break, the video stream, the
 * stream position and the media content. Each setter returns the same instance, so a caller can
 * fill the whole object in one chained expression. The caller can then pass it on as the read-only
 * IBeaconEventConfig.
 */
package com.veltavo.models.events;

import com.veltavo.models.events.interfaces.IBeaconEventConfig;
import com.veltavo.models.interfaces.api.IMediaContent;
import com.veltavo.models.interfaces.api.IVideoStream;
import com.veltavo.models.interfaces.api.streams.IAd;
import com.veltavo.models.interfaces.api.streams.IAdBreak;
import com.veltavo.models.interfaces.api.streams.IBeacon;

public class BeaconEventConfig implements IBeaconEventConfig
{
    private IBeacon beacon;
    private IAd ad;
    private IAdBreak adBreak;
    private IVideoStream videoStream;
    /**
     * Stays 0 until setPosition is called, and no range check is applied to it.
     */
    private float currentStreamPosition;
    private IMediaContent content;

    public IBeacon getBeacon()
    {
        return this.beacon;
    }

    /**
     * No setter checks its argument, so passing null makes the matching getter return null.
     */
    public BeaconEventConfig setBeacon(IBeacon value)
    {
        this.beacon = value;
        return this;
    }

    public IAd getAd()
    {
        return this.ad;
    }

    public BeaconEventConfig setAd(IAd value)
    {
        this.ad = value;
        return this;
    }

    public IAdBreak getAdBreak()
    {
        return this.adBreak;
    }

    public BeaconEventConfig setAdBreak(IAdBreak value)
    {
        this.adBreak = value;
        return this;
    }

    public IVideoStream getVideoStream()
    {
        return this.videoStream;
    }

    public BeaconEventConfig setVideoStream(IVideoStream value)
    {
        this.videoStream = value;
        return this;
    }

    public float getCurrentStreamPosition()
    {
        return this.currentStreamPosition;
    }

    /**
     * Writes the value that getCurrentStreamPosition returns, even though the setter has a
     * different name from the getter.
     */
    public BeaconEventConfig setPosition(float value)
    {
        this.currentStreamPosition = value;
        return this;
    }

    public IMediaContent getMediaContent()
    {
        return this.content;
    }

    public BeaconEventConfig setMediaContent(IMediaContent value)
    {
        this.content = value;
        return this;
    }
}
