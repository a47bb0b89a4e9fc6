package com.veltavo.android.events.callbacks

import com.veltavo.android.events.payloads.ErrorPayload

/**
 * Where the player reports its errors as events.
 */
interface ErrorCallback {
    fun FireErrorEvent(payload: ErrorPayload?)
}
