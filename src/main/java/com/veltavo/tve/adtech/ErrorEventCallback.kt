/*
 * Relays player error callbacks to the event tracker unchanged; the !! makes a null payload throw
 * NullPointerException.
 */
package com.veltavo.tve.adtech

import com.veltavo.android.events.callbacks.ErrorCallback
import com.veltavo.android.events.payloads.ErrorPayload
import com.veltavo.tve.data.model.events.DiscoveryEventTracker

class ErrorEventCallback(private val eventTracker: DiscoveryEventTracker) : ErrorCallback {
    override fun FireErrorEvent(payload: ErrorPayload?) = eventTracker.trackEvent(payload!!)
}
