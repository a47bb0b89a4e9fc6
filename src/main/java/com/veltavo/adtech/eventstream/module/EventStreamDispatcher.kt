/*
 * Is the receiving end of the events module: an implementation gets each built output event
 * through the callback for its class. EventStreamModule supplies the instance as its
 * eventStreamAdapter.
 */
package com.veltavo.adtech.eventstream.module

/**
 * Receives every event the event stream module produces, one call per kind.
 */
interface EventStreamDispatcher {
    fun onPlayer(event: EventsModule.OutputEvent.Player)
    fun onPlayback(event: EventsModule.OutputEvent.Playback)
    fun onChapter(event: EventsModule.OutputEvent.ChapterEvent)
    fun onAdBreak(event: EventsModule.OutputEvent.AdBreakEvent)
    fun onAd(event: EventsModule.OutputEvent.AdEvent)
    fun onAdTracking(event: EventsModule.OutputEvent.AdTrackingEvent)
    fun onAdBreakTracking(event: EventsModule.OutputEvent.AdBreakTrackingEvent)
    fun onBeacon(event: EventsModule.OutputEvent.BeaconEvent)
    fun onError(event: EventsModule.OutputEvent.ErrorEvent)
}
