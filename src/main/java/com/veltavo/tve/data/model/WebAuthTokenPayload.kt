/*
 * Serializable payload pairing analytics session state with client data, both required when
 * decoding.
 */
package com.veltavo.tve.data.model

import kotlinx.serialization.Serializable

@Serializable
data class WebAuthTokenPayload(
    val analyticsSessionState: AnalyticsSessionState,
    val clientData: ClientData
)
