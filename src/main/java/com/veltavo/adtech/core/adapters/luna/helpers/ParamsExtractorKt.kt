package com.veltavo.adtech.core.adapters.luna.helpers

import com.veltavo.adtech.common.extensions.asBoolean
import com.veltavo.adtech.common.extensions.asString
import com.veltavo.adtech.core.adapters.luna.NielsenConfig
import com.veltavo.adtech.core.models.ConsentSettingsModel
import com.veltavo.adtech.core.models.Session
import com.veltavo.adtech.core.models.UserEntitlements
import java.util.UUID

/**
 * Consent and entitlements become null when the value is absent or of another type.
 */
internal fun fromParams(keys: NielsenConfig, params: Map<String, Any>): Session {
    return Session(
        userId = params[keys.userIdKey].asString(),
        partnerKey = params[keys.partnerKeyKey].asString(),
        isPremiumUser = params[keys.subscriptionStatusKey].asBoolean(),
        isLivestream = params[keys.liveIndicatorKey].asBoolean(),
        consent = params[keys.consentKey] as? ConsentSettingsModel,
        playSessionId = params[keys.sessionIdKey].asString() ?: newUuid(),
        userEntitlements = params[keys.entitlementsKey] as? UserEntitlements,
        subscriptionStarted = params[keys.subscriptionStartDateKey].asBoolean(),
    )
}

private fun newUuid(): String {
    return UUID.randomUUID().toString()
}
