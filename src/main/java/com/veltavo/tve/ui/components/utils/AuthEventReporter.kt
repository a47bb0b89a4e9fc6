package com.veltavo.tve.ui.components.utils

import com.veltavo.android.events.payloads.AuthenticationPayload
import com.veltavo.tve.data.model.events.DiscoveryEventTracker
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * A class that tracks the type of action the viewer made on the User Authentication UI, using [DiscoveryEventTracker]
 * The type of action is tracked through the [AuthenticationPayload.ActionType], with LOGOUT as a default value.
 *
 * @param payloadProvider function that defined which base payload use to emit login/register events
 */
internal class AuthEventReporter(
    private val payloadProvider: () -> AuthenticationPayload = {
        AuthenticationPayload(
            action = AuthenticationPayload.ActionType.LOGOUT,
        )
    },
) : KoinComponent {
    private val tracker: DiscoveryEventTracker by inject()

    // A null or empty gatewayIdp keeps the provider's affiliateId. A null subPath or searchKeyword
    // falls back to NavigationTracker's current path or deep link.
    fun trackAction(actionType: AuthenticationPayload.ActionType, gatewayIdp: String? = null, subPath: String? = null, searchKeyword: String? = null) {
        // The provider is called for every event, and actionType always overrides whatever action
        // it set.
        val payload = payloadProvider().apply {
            this.action = actionType
            if (!gatewayIdp.isNullOrEmpty()) affiliateId = gatewayIdp
            screenName = subPath ?: NavigationTracker.getCurrentPath()
            screenURI = searchKeyword ?: NavigationTracker.getCurrentDeepLink()
        }
        tracker.trackEvent(payload)
    }
}
