/*
 * Converts per-category consent statuses into a SET consents payload and sends it through the
 * event tracker.
 */
package com.veltavo.tve.onetrust

import com.veltavo.android.events.payloads.Consent
import com.veltavo.android.events.payloads.ConsentsPayload
import com.veltavo.tve.data.model.events.DiscoveryEventTracker
import com.veltavo.tve.onetrust.consents.CategoryConsentStatus
import com.veltavo.tve.onetrust.consents.ConsentStatus

class ConsentTracker(private val eventTracker: DiscoveryEventTracker) {
    fun toConsentsPayload(statuses: List<CategoryConsentStatus>): ConsentsPayload {
        // Each entry is true only for GIVEN. Any other status, including a null one from an
        // unmatched SDK value, becomes false, and an empty list gives an empty payload.
        val consents = statuses.map { Consent(it.category.code, it.status == ConsentStatus.GIVEN) }
        return ConsentsPayload(
            action = ConsentsPayload.ActionType.SET,
            consents = consents
        )
    }

    fun trackConsents(status: List<CategoryConsentStatus>) {
        val payload = toConsentsPayload(status)
        eventTracker.trackEvent(payload)
    }
}
