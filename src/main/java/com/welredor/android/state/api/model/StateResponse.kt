/*
 * Backend answer to a state sync, decodable with kotlinx.serialization.
 */
package com.welredor.android.state.api.model

import kotlinx.serialization.Serializable

@Serializable
data class StateResponse(
    val state: String,
    val lastEventTimestamp: Long
)
