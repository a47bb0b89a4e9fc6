/*
 * Seven tracking event kinds, each a data class holding one URL. Because the class is sealed, a
 * when over TrackingEvent can be exhaustive without an else branch.
 */
package com.veltavo.adtech.ssaicsb.domain

import com.veltavo.adtech.common.MediaUrl

public sealed class TrackingEvent : SsaiEventBase() {

    /**
     * Never equal to SsaiBeacon.Impression, even with the same URL, because data class equality
     * also compares the class.
     */
    public data class Impression(override val url: MediaUrl) : TrackingEvent()
    public data class Midpoint(override val url: MediaUrl) : TrackingEvent()
    public data class FirstQuartile(override val url: MediaUrl) : TrackingEvent()
    public data class ThirdQuartile(override val url: MediaUrl) : TrackingEvent()
    public data class Complete(override val url: MediaUrl) : TrackingEvent()
    public data class ClickThrough(override val url: MediaUrl) : TrackingEvent()
    public data class ClickTracking(override val url: MediaUrl) : TrackingEvent()
}
