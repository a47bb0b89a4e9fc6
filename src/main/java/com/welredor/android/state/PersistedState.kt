package com.welredor.android.state

import com.welredor.android.engine.model.QueryState

/**
 * The query states last sent to the backend for a user, with the backend's last event time.
 */
data class PersistedState(
    val userId: String,
    val lastEventTimestamp: Long,
    val state: Map<String, QueryState.StateSyncQueryState>
)
