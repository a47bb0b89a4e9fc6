package com.veltavo.discoverygo.models.api.streams;

import java.util.Map;

/**
 * One ad of an ad break: its media type, length and place (seconds), its clickthrough address and
 * creative, and the ad server's parameters.
 */
public class Ad {
    private final String mimeType;
    private final Double duration;
    private final String clickthrough;
    private final int index;
    private final String creative;
    private final Double endTime;
    private Map fwParameters;

    public Ad(String mimeType, Double duration, String clickthrough, int index, String creative, Double endTime) {
        this.mimeType = mimeType;
        this.duration = duration;
        this.clickthrough = clickthrough;
        this.index = index;
        this.creative = creative;
        this.endTime = endTime;
    }

    public Double getDuration() {
        return duration;
    }

    public void setFwParameters(Map fwParameters) {
        this.fwParameters = fwParameters;
    }
}
