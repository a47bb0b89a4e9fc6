/*
 * Builds a session from a parameter map, looking up each value under the key name that the
 * preference keys object supplies. A missing or non-string session id is replaced with a fresh
 * random UUID, so each such call gets a different id. Consent and entitlements are kept only when
 * the stored value already has the expected type; otherwise they are null.
 */
package com.veltavo.adtech.core.adapters.luna.helpers

import com.veltavo.adtech.common.extensions.asBoolean
import com.veltavo.adtech.common.extensions.asString
import com.veltavo.adtech.core.adapters.luna.SessionPreferenceKeys
import com.veltavo.adtech.core.models.ConsentSettingsModel
import com.veltavo.adtech.core.models.Session
import com.veltavo.adtech.core.models.UserEntitlements
import java.util.UUID

internal fun fromParams(keys: SessionPreferenceKeys, params: Map<String, Any?>): Session {
    return Session(
        sessionId = params[keys.sessionIdKey()].asString() ?: newUuid(),
        advertisingId = params[keys.advertisingIdKey()].asString(),
        isLoggedIn = params[keys.isLoggedInKey()].asBoolean(),
        limitAdTracking = params[keys.limitAdTrackingKey()].asBoolean(),
        userOptOut = params[keys.userOptOutKey()].asBoolean(),
        collectionId = params[keys.collectionIdKey()].asString(),
        consent = params[keys.oneTrustCmpKey()] as? ConsentSettingsModel,
        userEntitlements = params[keys.userKey()] as? UserEntitlements,
    )
}

private fun newUuid(): String {
    return UUID.randomUUID().toString()
}
