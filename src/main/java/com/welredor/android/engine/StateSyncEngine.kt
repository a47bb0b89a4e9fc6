package com.welredor.android.engine

import com.welredor.android.engine.model.QueryState

interface StateSyncEngine {
    /**
     * The change from [lastSentState] to [queryState] as JSON; "{}" when nothing changed.
     */
    fun calculateDelta(
        queryState: Map<String, QueryState.StateSyncQueryState>,
        lastSentState: Map<String, QueryState.StateSyncQueryState>
    ): String

    /**
     * Merges the backend's state into the engine and returns the external state to keep.
     */
    fun updateExternalState(state: String): String
}
