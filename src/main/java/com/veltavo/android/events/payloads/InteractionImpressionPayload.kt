package com.veltavo.android.events.payloads

import com.veltavo.android.events.payloads.base.InteractionBasePayload

/**
 * An element the viewer was shown. Screen name, URI, location and index pass to the base.
 */
class InteractionImpressionPayload(
    screenName: String,
    screenURI: String,
    location: String,
    index: Int
) : InteractionBasePayload(screenName, screenURI, location, index) {

    init {
        setAction(ActionType.IMPRESSION)
    }
}
