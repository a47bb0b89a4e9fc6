/*
 * Request body of a state sync, serialisable through kotlinx.serialization.
 */
package com.welredor.android.state.api.model

import kotlinx.serialization.Serializable

@Serializable
data class StateBody(
    val userId: String,
    val deviceId: String,
    val state: String,
    val lastEventTimestamp: Long
)
